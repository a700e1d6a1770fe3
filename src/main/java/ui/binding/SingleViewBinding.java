/*
 * Abstract base holding an IndexPresenter variable and one view passed up by the subclass. That
 * view, stored as root, is separate from the layout root given to ViewDataBinding.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.live.channel.IndexPresenter;

public abstract class SingleViewBinding extends ViewDataBinding {
    @NonNull
    public final View root;
    // variables
    protected IndexPresenter state;

    protected SingleViewBinding(@NonNull Object bindingComponent, @NonNull View root, int localFieldCount
        , View root_) {
        super(bindingComponent, root, localFieldCount
            );
        this.root = root_;
    }
}
