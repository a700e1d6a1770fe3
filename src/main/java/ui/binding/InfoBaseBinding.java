/*
 * Abstract data-binding base keeping the device info presenter that a concrete binding assigns in
 * its setter and reads when filling its text views.
 */
package ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.live.channel.DeviceInfoPresenter;

public abstract class InfoBaseBinding extends ViewDataBinding {
  protected DeviceInfoPresenter mInfo;
  protected InfoBaseBinding(Object _bindingComponent, View _root, int _localFieldCount){
    super(_bindingComponent, _root, _localFieldCount);
  }

}
