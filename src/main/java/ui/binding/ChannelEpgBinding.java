/*
 * Base binding for a channel programme row. It holds the presenter, channel and programme entry a
 * subclass binds from, plus the four layouts and the icon view the subclass maps from the layout.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import app.live.channel.ChannelPresenter;

import com.garbero.live.bean.LiveChannel;
import com.garbero.live.bean.LiveEpg;

public abstract class ChannelEpgBinding extends ViewDataBinding {
    /**
     * These three are set through the subclass's setters, each of which also marks its own dirty
     * bit.
     */
    protected ChannelPresenter viewModel;

    protected LiveChannel channel;

    protected LiveEpg epg;

    @androidx.annotation.NonNull
    public final LinearLayout layoutFirst;
    @androidx.annotation.NonNull
    public final LinearLayout layoutSecond;
    @androidx.annotation.NonNull
    public final LinearLayout layoutThird;
    @androidx.annotation.NonNull
    public final LinearLayout layoutFourth;
    /**
     * The subclass puts the collect icon and its click listener on this view.
     */
    @androidx.annotation.NonNull
    public final ImageView iconImage;

    protected ChannelEpgBinding(Object bindingComponent, View root, int localFieldCount
        , LinearLayout layoutFirst
        , LinearLayout layoutSecond
        , LinearLayout layoutThird
        , LinearLayout layoutFourth
        , ImageView iconImage
        ) {
        super(bindingComponent, root, localFieldCount);
        this.layoutFirst = layoutFirst;
        this.layoutSecond = layoutSecond;
        this.layoutThird = layoutThird;
        this.layoutFourth = layoutFourth;
        this.iconImage = iconImage;
    }

}
