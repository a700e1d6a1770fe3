/*
 * Abstract data-binding base for a subscription row that exposes its time text view publicly and
 * keeps the subscription item that a concrete binding assigns in its setter and reads when filling
 * the row.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.dialogs.SubscribeDialog;
import com.garbero.live.view.RobotoRegularFontTextView;

public abstract class EpgBaseBinding extends ViewDataBinding {
  @NonNull
  public final RobotoRegularFontTextView timeText;
  protected SubscribeDialog.SubscriptionItem mEpgInfo;
  protected EpgBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RobotoRegularFontTextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.timeText = timeText;
  }
}
