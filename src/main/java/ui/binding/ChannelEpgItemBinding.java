/*
 * Binds a programme entry row. LiveEpg supplies the date, channel title and description texts,
 * LiveChannel chooses between two collect icons, and the ChannelPresenter receives clicks on that
 * icon through a reused FavoriteClickListener. Each setter sets its own dirty bit and requests a
 * rebind, and executeBindings takes and clears the bits and redraws only the views whose mask
 * overlaps them. Only the presenter is observed (slot 0); the epg and the channel are read only
 * when their setters or invalidateAll run.
 */
package ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapters.DrawableBindingAdapter;
import adapters.TextBindingAdapter;
import app.live.channel.ChannelPresenter;

import com.garbero.live.R;
import com.garbero.live.bean.LiveChannel;
import com.garbero.live.bean.LiveEpg;

public class ChannelEpgItemBinding extends ChannelEpgBinding  {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The three inner layouts have ids, so the id map gives them slots 5, 6 and 7 of the eight
        // that mapBindings fills.
        sViewsWithIds.put(R.id.epg_desc_time_re, 5);
        sViewsWithIds.put(R.id.epg_desc_program, 6);
        sViewsWithIds.put(R.id.epg_desc_desc, 7);
    }
    // views
    @androidx.annotation.NonNull
    private final TextView dateText;
    @androidx.annotation.NonNull
    private final TextView channelTitleText;
    @androidx.annotation.NonNull
    private final TextView descriptionText;
    @androidx.annotation.Nullable
    private FavoriteClickListener mClickListener;

    public ChannelEpgItemBinding(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ChannelEpgItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 (the root) becomes layoutFirst, and slots 7, 6 and 5 become layoutSecond to
        // layoutFourth in that order. Slot 2 is the icon.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[0]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[5]
            , (ImageView) bindings[2]
            );
        this.layoutFirst.setTag(null);
        this.iconImage.setTag(null);
        this.dateText = (TextView) bindings[1];
        this.dateText.setTag(null);
        this.channelTitleText = (TextView) bindings[3];
        this.channelTitleText.setTag(null);
        this.descriptionText = (TextView) bindings[4];
        this.descriptionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                return mDirtyFlags != 0;
            }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 lies in each of the masks 0x9, 0xa and 0xc, so the pass after construction binds
            // the listener, the icon and all three texts.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ChannelPresenter) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(ChannelPresenter ViewModel
, int fieldId) {
        // Field id 0 marks the same bit as a presenter swap, and only the click listener depends
        // on that bit. Changes to other presenter properties are ignored here.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Ids 26, 10 and 3 select the presenter, the epg and the channel; any other id returns
        // false.
        if (26 == variableId) {
            setViewModel((ChannelPresenter) variable);
        }
        else if (10 == variableId) {
            setEpg((LiveEpg) variable);
        }
        else if (3 == variableId) {
            setChannel((LiveChannel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setChannel(@androidx.annotation.Nullable LiveChannel Channel) {
        this.channel = Channel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setEpg(@androidx.annotation.Nullable LiveEpg Epg) {
        this.epg = Epg;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setViewModel(@androidx.annotation.Nullable ChannelPresenter ViewModel) {
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChannelPresenter viewModel = this.viewModel;
        boolean channelIsCollect = false;
        LiveEpg epg = this.epg;
        LiveChannel channel = this.channel;
        Drawable collectDrawable = null;
        FavoriteClickListener favoriteClickListener;

        // Mask 0x9 is a presenter swap or invalidateAll. The listener instance is created once and
        // reused, so rebinding does not allocate a new one. With no presenter, null is attached,
        // which removes the click handler.
        if ((dirtyFlags & 0x9L) != 0 && viewModel != null) {
            FavoriteClickListener listener = mClickListener;
            if (listener == null) {
                listener = new FavoriteClickListener();
                mClickListener = listener;
            }
            favoriteClickListener = listener.setValue(viewModel);
        } else {
            favoriteClickListener = null;
        }
        String epgDate;
        String epgEpgDescription;
        String epgChannelTitle;
        // Mask 0xa is an epg change or invalidateAll; with a null epg all three texts are set to
        // null.
        if ((dirtyFlags & 0xaL) != 0 && epg != null) {
            epgDate = epg.getDate();
            epgEpgDescription = epg.getEpg_description();
            epgChannelTitle = epg.getChannel_title();
        } else {
            epgChannelTitle = null;
            epgDate = null;
            epgEpgDescription = null;
        }
        long channelFlags = dirtyFlags & 0xcL;
        // Mask 0xc is a channel change or invalidateAll. Because the channel is not observed,
        // toggling its collect state shows a new icon only after setChannel is called again.
        // Example: isCollect() true gives R.mipmap.ic_collect, while false or a null channel gives
        // ic_collect_not.
        if (channelFlags != 0) {
            if (channel != null) {
                channelIsCollect = channel.isCollect();
            }
            if (channelFlags != 0) {
                dirtyFlags |= channelIsCollect ? 0x20L : 0x10L;
            }
            int collectIcon = channelIsCollect ? R.mipmap.ic_collect : R.mipmap.ic_collect_not;
            // The drawable is looked up with the root view's context each time the channel bits
            // are set.
            collectDrawable = ContextCompat.getDrawable(getRoot().getContext(), collectIcon);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.iconImage.setOnClickListener(favoriteClickListener);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            DrawableBindingAdapter.setDrawable(this.iconImage, collectDrawable);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            TextBindingAdapter.setText(this.dateText, epgDate);
            TextBindingAdapter.setText(this.channelTitleText, epgChannelTitle);
            TextBindingAdapter.setText(this.descriptionText, epgEpgDescription);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Click listener that holds the presenter to call. setValue returns null for a null presenter,
     * so a null presenter yields no listener at all.
     */
    public static class FavoriteClickListener implements View.OnClickListener{
        private ChannelPresenter value;
        public FavoriteClickListener setValue(ChannelPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            // Forwards the clicked view to the presenter's onCollect; value is the presenter from
            // the latest bind that had one.
            this.value.onCollect(view);
        }
    }
}
