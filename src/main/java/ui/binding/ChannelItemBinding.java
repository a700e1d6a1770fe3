/*
 * Keeps a channel row in step with two variables, a ChannelPresenter handler and a LiveChannel,
 * and sends row clicks back to the handler. Setting either variable, or a change reported by the
 * registered presenter, ORs a bit into mDirtyFlags and schedules executeBindings. executeBindings
 * clears the flags under the lock and rewrites the views from the channel. The presenter is read
 * only when a click arrives, so its changes set a flag that the view-writing masks ignore.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapter.BindingAdapters;
import callback.ClickHandler;
import app.live.channel.ChannelPresenter;
import adapters.TextBindingAdapter;

import com.garbero.live.bean.LiveChannel;
import com.garbero.live.view.RobotoLightFontTextView;

/**
 * Binds a LiveChannel to a row. The number goes to titleView, the title to subtitleView, the photo
 * to iconView, and a thumb view is shown only for some live_tvod values. Clicking passes the
 * channel to the presenter's openChannel.
 */
public class ChannelItemBinding extends ChannelTextBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout layoutRoot;
    @NonNull
    private final ImageView iconView;

    @NonNull
    private final ImageView thumbView;

    // listeners
    @NonNull
    private final View.OnClickListener clickListener;

    public ChannelItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Five tagged views are mapped: the root layout at 0, the number text at 1, the photo at
        // 2, the title text at 3 and the thumb image at 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ChannelItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the one observable slot and holds the presenter. Views 1 and 3 are passed up
        // to ChannelTextBinding as titleView and subtitleView.
        super(bindingComponent, root, 1
        , (RobotoLightFontTextView) bindings[1]
        , (RobotoLightFontTextView) bindings[3]
        );
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.iconView = (ImageView) bindings[2];
        this.iconView.setTag(null);
        this.thumbView = (ImageView) bindings[4];
        this.thumbView.setTag(null);
        // Clears the tags the layout used to mark these bound views, now that mapBindings has
        // found them.
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is full invalidation, 0x1 marks the presenter and 0x2 marks the channel.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHandler((ChannelPresenter) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHandler(ChannelPresenter object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (13 == variableId) {
            setHandler((ChannelPresenter) variable);
        }
        else if (23 == variableId) {
            setChannel((LiveChannel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable ChannelPresenter Handler) {
        // Registering the presenter in slot 0 routes its change notices to onFieldChange.
        updateRegistration(0, Handler);
        this.viewModel = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    /**
     * The channel is not registered, so changes inside the LiveChannel appear only after
     * setChannel or invalidateAll.
     */
    public void setChannel(@Nullable LiveChannel Channel) {
        this.channel = Channel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int channelChannelNumber = 0;
        LiveChannel channel = this.channel;
        int channelLive_tvod = 0;
        java.lang.String channelPhoto_uri = null;
        java.lang.String channelTitle = null;
        boolean channelLive_tvodEq1 = false;
        boolean channelLive_tvodEq3 = false;
        boolean channelLive_tvodEq1OrEq3 = false;
        int thumbViewVisibility = 0;
        java.lang.String channelChannelNumberString = null;

        // Mask 0x6 covers a new channel or a full invalidation, so a presenter-only change (0x1)
        // skips all reads. A null channel leaves number 0, live_tvod 0 and null strings, so the
        // row shows "0" with no title.
        if ((dirtyFlags & 0x6L) != 0) {


            if (channel != null) {
                // read channel.channel_number
                channelChannelNumber = channel.getChannel_number();
                // read channel.title
                channelTitle = channel.getTitle();
                // read channel.live_tvod
                channelLive_tvod = channel.getLive_tvod();
                // read channel.photo_uri
                channelPhoto_uri = channel.getPhoto_uri();
            }

                // read String.valueOf(channel.channel_number)
                channelChannelNumberString = String.valueOf(channelChannelNumber);


                // read channel.live_tvod == 1
                channelLive_tvodEq1 = (channelLive_tvod) == (1);
            // Bit 0x20 means live_tvod is not 1 and gates the check for 3 below. Bit 0x40 means
            // live_tvod is 1.
            if((dirtyFlags & 0x6L) != 0) {
                if(channelLive_tvodEq1) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }
        if ((dirtyFlags & 0x20L) != 0) {

                // read channel.live_tvod == 3
                channelLive_tvodEq3 = (channelLive_tvod) == (3);
        }

        // Worked cases: live_tvod 1 sets 0x40 and yields VISIBLE. A value of 3 sets 0x20, then eq3
        // is true and the result is VISIBLE. A value of 2 or 0 yields View.INVISIBLE, which hides
        // the thumb but keeps its space.
        if ((dirtyFlags & 0x6L) != 0) {

                // read (channel.live_tvod == 1) ? true : (channel.live_tvod == 3)
                channelLive_tvodEq1OrEq3 = ((channelLive_tvodEq1) ? (true) : (channelLive_tvodEq3));
            if((dirtyFlags & 0x6L) != 0) {
                if(channelLive_tvodEq1OrEq3) {
                        // Bits 0x8 and 0x10 only record the branch taken and are not read later.
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read ((channel.live_tvod == 1) ? true : (channel.live_tvod == 3)) ? View.VISIBLE : View.INVISIBLE
                thumbViewVisibility = ((channelLive_tvodEq1OrEq3) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // The click listener is set only on passes that carry the invalidate bit, and the
        // constructor's invalidateAll guarantees this for the first pass.
        if ((dirtyFlags & 0x4L) != 0) {
            this.layoutRoot.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Stores the channel on the root under LiveChannel.FOCUSED_ID, so code that holds only
            // the row view can get its channel.
            BindingAdapters.setTag(this.layoutRoot, LiveChannel.FOCUSED_ID, channel);
            BindingAdapters.loadImage(this.iconView, channelPhoto_uri);
            this.thumbView.setVisibility(thumbViewVisibility);
            TextBindingAdapter.setText(this.titleView, channelChannelNumberString);
            TextBindingAdapter.setText(this.subtitleView, channelTitle);
        }
    }
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        ChannelPresenter viewModel = this.viewModel;
        LiveChannel channel = this.channel;
        // viewModel != null
        boolean viewModelNotNull = (viewModel) != (null);
        // A null presenter makes the click do nothing. A null channel is still passed to
        // openChannel.
        if (viewModelNotNull) {


            viewModel.openChannel(channel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
