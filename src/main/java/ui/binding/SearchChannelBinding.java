/*
 * Binds one live channel to a search result row showing its number, poster and title, and routes
 * clicks on the row to a search presenter. setChannel and setHandler each set their own dirty bit;
 * executeBindings refreshes the texts and poster only when the channel or a full rebind is
 * pending, and installs the click listener only on a full rebind. onClick reads the current
 * presenter and channel at click time, so replacing either takes effect without reattaching the
 * listener.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.live.channel.SearchPresenter;
import com.garbero.live.bean.LiveChannel;
import com.garbero.live.view.RobotoLightFontTextView;
import adapters.TextBindingAdapter;
import callback.ClickHandler;
import adapter.BindingAdapters;

public class SearchChannelBinding extends ChannelBaseBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout root;
    @NonNull
    private final RobotoLightFontTextView number;
    @NonNull
    private final android.widget.ImageView poster;
    @NonNull
    private final RobotoLightFontTextView name;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener callback;

    // State
    private long mDirtyFlags = -1L;
    public SearchChannelBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SearchChannelBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
        );
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.number = (RobotoLightFontTextView) bindings[1];
        this.number.setTag(null);
        this.poster = (android.widget.ImageView) bindings[2];
        this.poster.setTag(null);
        this.name = (RobotoLightFontTextView) bindings[3];
        this.name.setTag(null);
        setRootTag(root);
        // listeners
        callback = new ClickHandler(this, 1);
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
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHandler((SearchPresenter) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHandler(SearchPresenter Handler, int fieldId) {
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
        // Id 13 routes to setHandler and id 23 to setChannel; any other id returns false.
        if (13 == variableId) {
            setHandler((SearchPresenter) variable);
        }
        else if (23 == variableId) {
            setChannel((LiveChannel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable SearchPresenter Handler) {
        // Only the presenter is registered for notifications; the channel is not observed, so
        // changes inside a channel object need a new setChannel call.
        updateRegistration(0, Handler);
        this.handler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    public void setChannel(@Nullable LiveChannel Channel) {
        this.channel = Channel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        SearchPresenter handler = this.handler;
        // channel
        LiveChannel channel = this.channel;

        // A null presenter makes the click a no-op; the channel may be null and is passed on as
        // is, and the source id and clicked view are not used.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {
            handler.onChannelClick(channel);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ChannelTitle = null;
        java.lang.String ChannelPhotoUri = null;
        int ChannelChannelNumber = 0;
        java.lang.String channelChannelNumberJavaLangString = null;
        LiveChannel Channel = channel;

        // A null channel still yields number text "0" from String.valueOf on the default int, with
        // null title and poster uri; channel number 7 becomes "7".
        if ((dirtyFlags & 0x6L) != 0) {
            if (Channel != null) {
                // read Channel.title
                ChannelTitle = Channel.getTitle();
                // read Channel.channel_number
                ChannelChannelNumber = Channel.getChannel_number();
                // read Channel.photo_uri
                ChannelPhotoUri = Channel.getPhoto_uri();
            }

            // read String.valueOf(Channel.channel_number)
            channelChannelNumberJavaLangString = java.lang.String.valueOf(ChannelChannelNumber);
        }

        // Attached only on a full rebind, since the listener object never changes.
        if ((dirtyFlags & 0x4L) != 0) {
            this.root.setOnClickListener(callback);
        }
        // Mask 0x6 excludes 0x1, so a presenter change alone updates no views.
        if ((dirtyFlags & 0x6L) != 0) {
            TextBindingAdapter.setText(this.number, channelChannelNumberJavaLangString);
            BindingAdapters.loadImage(this.poster, ChannelPhotoUri);
            TextBindingAdapter.setText(this.name, ChannelTitle);
        }
    }
}
