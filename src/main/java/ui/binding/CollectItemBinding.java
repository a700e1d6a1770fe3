/*
 * Abstract base holding the two variables a collect row binds: a CollectBean and the
 * CollectListPresenter that handles clicks. The constructor only forwards its arguments to
 * ViewDataBinding.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.live.channel.CollectListPresenter;

import com.garbero.live.cx.bean.CollectBean;

public abstract class CollectItemBinding extends ViewDataBinding {
    // variables
    protected CollectBean bean;
    protected CollectListPresenter handler;

    protected CollectItemBinding(@NonNull Object bindingComponent, @NonNull View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount
            );
    }
}
