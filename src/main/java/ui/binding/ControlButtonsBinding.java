/*
 * Holds typed references to a layout's two buttons and its image view. A concrete subclass passes
 * the views to the constructor, which forwards the binding component, root view and observed-field
 * count to ViewDataBinding.
 */
package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unchecked")
public abstract class ControlButtonsBinding extends ViewDataBinding {

    @NonNull
    public final Button firstButton;

    @NonNull
    public final Button secondButton;

    @NonNull
    public final ImageView imageView;

  protected ControlButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button firstButton, Button secondButton, ImageView imageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.imageView = imageView;
  }
}
