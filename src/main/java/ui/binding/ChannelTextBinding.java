/*
 * Abstract base for channel rows. It holds the two text views a subclass passes up from its mapped
 * bindings, plus the LiveChannel and ChannelPresenter variables. The subclass's setters write
 * these variables, and its executeBindings and click handling read them.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.live.channel.ChannelPresenter;

import com.garbero.live.bean.LiveChannel;
import com.garbero.live.view.RobotoLightFontTextView;

public abstract class ChannelTextBinding extends ViewDataBinding {
    @NonNull
    public final RobotoLightFontTextView titleView;
    @NonNull
    public final RobotoLightFontTextView subtitleView;
    // variables
    protected LiveChannel channel;
    protected ChannelPresenter viewModel;

    protected ChannelTextBinding(@NonNull Object bindingComponent, @NonNull View root, int localFieldCount
        , RobotoLightFontTextView titleView, RobotoLightFontTextView subtitleView) {
        super(bindingComponent, root, localFieldCount
            );
        // The views are stored exactly as passed in. Subclasses pass the entries that mapBindings
        // already found, so the views are never looked up again.
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
}
