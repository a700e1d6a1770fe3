/*
 * Base binding for a layout with no exposed views or variables; it only forwards the binding
 * component, root view and observed-field count to ViewDataBinding.
 */
package ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unchecked")
public abstract class EmptyLayoutBinding extends ViewDataBinding {

  protected EmptyLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
