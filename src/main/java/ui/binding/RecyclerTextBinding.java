/*
 * Base binding holding a ChannelPresenter plus the two lists, title text and divider that a
 * subclass maps from its layout and fills from that presenter.
 */
package ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.live.channel.ChannelPresenter;

public abstract class RecyclerTextBinding extends ViewDataBinding {
    /**
     * Stored by the subclass's setViewModel, which also registers it for change events.
     */
    protected ChannelPresenter viewModel;

    @androidx.annotation.NonNull
    public final RecyclerView listFirst;
    @androidx.annotation.NonNull
    public final RecyclerView listSecond;
    @androidx.annotation.NonNull
    public final TextView titleText;
    /**
     * Kept only as a reference; the subclass binds nothing to it.
     */
    @androidx.annotation.NonNull
    public final View dividerView;

    protected RecyclerTextBinding(Object bindingComponent, View root, int localFieldCount
        , RecyclerView listFirst
        , RecyclerView listSecond
        , TextView titleText
        , View dividerView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.listFirst = listFirst;
        this.listSecond = listSecond;
        this.titleText = titleText;
        this.dividerView = dividerView;
    }

}
