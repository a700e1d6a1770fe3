/*
 * Base binding for a programme entry row. It keeps the LiveEpg and ChannelPresenter a subclass
 * binds from, and the two layouts and three text views the subclass maps from the layout and
 * fills.
 */
package ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.live.channel.ChannelPresenter;

import com.garbero.live.bean.LiveEpg;

public abstract class EpgDetailBinding extends ViewDataBinding {
    /**
     * Both are set through the subclass's setters, and the subclass's click handler reads them at
     * click time.
     */
    protected LiveEpg epg;

    protected ChannelPresenter viewModel;

    @androidx.annotation.NonNull
    public final LinearLayout layoutFirst;
    @androidx.annotation.NonNull
    public final LinearLayout layoutSecond;
    @androidx.annotation.NonNull
    public final TextView titleText;
    @androidx.annotation.NonNull
    public final TextView dateText;
    @androidx.annotation.NonNull
    public final TextView descText;

    protected EpgDetailBinding(Object bindingComponent, View root, int localFieldCount
        , LinearLayout layoutFirst
        , LinearLayout layoutSecond
        , TextView titleText
        , TextView dateText
        , TextView descText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.layoutFirst = layoutFirst;
        this.layoutSecond = layoutSecond;
        this.titleText = titleText;
        this.dateText = dateText;
        this.descText = descText;
    }

}
