/*
 * Base binding with no views of its own that only holds a ChannelPresenter.EpgDay and a
 * ChannelPresenter for a subclass to bind from.
 */
package ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.live.channel.ChannelPresenter;

public abstract class ViewModelBinding extends ViewDataBinding {
    protected ChannelPresenter.EpgDay detail;

    protected ChannelPresenter handler;

    protected ViewModelBinding(Object bindingComponent, View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
    }

}
