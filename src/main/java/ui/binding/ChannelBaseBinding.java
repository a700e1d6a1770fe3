/*
 * Abstract data-binding base holding the live channel and search presenter that a concrete row
 * binding fills through its setters and reads when binding views and handling clicks.
 */
package ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.live.channel.SearchPresenter;
import com.garbero.live.bean.LiveChannel;

public abstract class ChannelBaseBinding extends ViewDataBinding {
    protected LiveChannel channel;
    protected SearchPresenter handler;
  protected ChannelBaseBinding(Object _bindingComponent, View _root, int _localFieldCount){
    super(_bindingComponent, _root, _localFieldCount);
  }

}
