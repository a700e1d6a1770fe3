/*
 * Abstract base that gives subclasses a SettingsPresenter variable, mItem. The constructor only
 * forwards the binding component, root view and observable field count to ViewDataBinding.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.live.channel.SettingsPresenter;

public abstract class BaseBinding extends ViewDataBinding {
    // variables
    protected SettingsPresenter mItem;

    protected BaseBinding(@NonNull Object bindingComponent, @NonNull View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount
            );
    }
}
