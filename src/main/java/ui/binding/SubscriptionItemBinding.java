/*
 * Binds a subscription item, pairing a live channel with an EPG entry, to a row showing the
 * channel number, logo, title and the programme's time range. setEpgInfo is the only source of
 * dirty bits besides invalidateAll, because nothing is registered for change notifications;
 * executeBindings reads the channel and entry separately, tolerating either being null, and pushes
 * all four values in one pass. The time view inherited from the base is located by id and not
 * written here.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.dialogs.SubscribeDialog;
import com.garbero.live.R;
import com.garbero.live.bean.LiveChannel;
import com.garbero.live.bean.LiveEpg;
import com.garbero.live.view.RobotoLightFontTextView;
import com.garbero.live.view.RobotoRegularFontTextView;
import adapters.TextBindingAdapter;
import adapter.BindingAdapters;

public class SubscriptionItemBinding extends EpgBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // tvTime has an id but no binding expression, so it lands at slot 5 and is handed to the
        // base as its time view.
        sViewsWithIds.put(R.id.tvTime, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout root;
    @NonNull
    private final RobotoLightFontTextView channelNumber;
    @NonNull
    private final android.widget.ImageView logo;
    @NonNull
    private final RobotoRegularFontTextView channelTitle;
    @NonNull
    private final RobotoRegularFontTextView programTime;

    // State
    private long mDirtyFlags = -1L;
    public SubscriptionItemBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SubscriptionItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots: 0 root, 1 channel number, 2 logo, 3 channel title, 4 programme time, 5 time view;
        // zero local field slots since nothing is observed.
        super(bindingComponent, root, 0, (RobotoRegularFontTextView) bindings[5]
        );
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.channelNumber = (RobotoLightFontTextView) bindings[1];
        this.channelNumber.setTag(null);
        this.logo = (android.widget.ImageView) bindings[2];
        this.logo.setTag(null);
        this.channelTitle = (RobotoRegularFontTextView) bindings[3];
        this.channelTitle.setTag(null);
        this.programTime = (RobotoRegularFontTextView) bindings[4];
        this.programTime.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 23 is handled, routed to setEpgInfo; others return false.
        if (23 == variableId) {
            setEpgInfo((SubscribeDialog.SubscriptionItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEpgInfo(@Nullable SubscribeDialog.SubscriptionItem EpgInfo) {
        // No updateRegistration call: later edits to the item's channel or entry show only after
        // this setter runs again.
        this.mEpgInfo = EpgInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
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
        java.lang.String EpgInfoEpgEndTime = null;
        java.lang.String ChannelTitle = null;
        // This local shadows the channelNumber view field, which is why the view is reached as
        // this.channelNumber below.
        int channelNumber = 0;
        java.lang.String epgInfoChannelPhotoUri = null;
        java.lang.String epgInfoEpgStartTime = null;
        java.lang.String epgInfoEpgStartTimeJavaLangStringEpgInfoEpgEndTime = null;
        java.lang.String channelNumberJavaLangString = null;
        SubscribeDialog.SubscriptionItem EpgInfo = mEpgInfo;
        LiveChannel EpgInfoChannel = null;
        java.lang.String epgInfoEpgStartTimeJavaLangString = null;
        LiveEpg EpgInfoEpg = null;

        if ((dirtyFlags & 0x3L) != 0) {
            if (EpgInfo != null) {
                // read EpgInfo.epg
                EpgInfoEpg = EpgInfo.epg;
                // read EpgInfo.channel
                EpgInfoChannel = EpgInfo.channel;
            }
            // The entry and the channel are null-checked independently, so a missing entry still
            // shows the channel and vice versa.
            if (EpgInfoEpg != null) {
                // read EpgInfo.epg.start_time
                epgInfoEpgStartTime = EpgInfoEpg.getStart_time();
                // read EpgInfo.epg.end_time
                EpgInfoEpgEndTime = EpgInfoEpg.getEnd_time();
            }
            if (EpgInfoChannel != null) {
                // read EpgInfo.channel.title
                ChannelTitle = EpgInfoChannel.getTitle();
                // read EpgInfo.channel.channel_number
                channelNumber = EpgInfoChannel.getChannel_number();
                // read EpgInfo.channel.photo_uri
                epgInfoChannelPhotoUri = EpgInfoChannel.getPhoto_uri();
            }

            // read (EpgInfo.epg.start_time) + ("-")
            epgInfoEpgStartTimeJavaLangString = (epgInfoEpgStartTime) + ("-");
            // read String.valueOf(EpgInfo.channel.channel_number)
            channelNumberJavaLangString = java.lang.String.valueOf(channelNumber);
            // read ((EpgInfo.epg.start_time) + ("-")) + (EpgInfo.epg.end_time)
            epgInfoEpgStartTimeJavaLangStringEpgInfoEpgEndTime = (epgInfoEpgStartTimeJavaLangString) + (EpgInfoEpgEndTime);
        }
        // Worked case: start "20:00" and end "21:30" give "20:00-21:30"; a null entry gives
        // "null-null", and a null channel gives number text "0" with null title and logo uri.
        if ((dirtyFlags & 0x3L) != 0) {
            TextBindingAdapter.setText(this.channelNumber, channelNumberJavaLangString);
            BindingAdapters.loadImage(this.logo, epgInfoChannelPhotoUri);
            TextBindingAdapter.setText(this.channelTitle, ChannelTitle);
            TextBindingAdapter.setText(this.programTime, epgInfoEpgStartTimeJavaLangStringEpgInfoEpgEndTime);
        }
    }
}
