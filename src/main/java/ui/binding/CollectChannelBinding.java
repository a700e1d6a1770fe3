/*
 * Binds a list row to a CollectBean and a CollectListPresenter. The nested channel's number goes
 * to nameView, its photo to iconView and its title to subtitleView, and a click on the row hands
 * the bean to the presenter's collectChannel. setHandler, setBean, invalidateAll and presenter
 * change notices each OR a bit into mDirtyFlags and request a rebind. executeBindings takes and
 * clears the flags under the lock, and rewrites the views only for the bean and invalidate bits.
 * The presenter is read only at click time.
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
import app.live.channel.CollectListPresenter;
import adapters.TextBindingAdapter;

import com.garbero.live.bean.LiveChannel;
import com.garbero.live.cx.bean.CollectBean;
import com.garbero.live.view.RobotoLightFontTextView;
import com.garbero.live.view.RobotoRegularFontTextView;

public class CollectChannelBinding extends CollectItemBinding implements ClickHandler.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout layoutRoot;
    @NonNull
    private final RobotoLightFontTextView nameView;
    @NonNull
    private final ImageView iconView;

    @NonNull
    private final RobotoRegularFontTextView subtitleView;

    // listeners
    @NonNull
    private final View.OnClickListener clickListener;

    public CollectChannelBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four views are mapped by position: the root layout, the number text, the photo and the
        // title text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CollectChannelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The single observable slot, index 0, holds the presenter passed to setHandler.
        super(bindingComponent, root, 1
        );
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.nameView = (RobotoLightFontTextView) bindings[1];
        this.nameView.setTag(null);
        this.iconView = (ImageView) bindings[2];
        this.iconView.setTag(null);
        this.subtitleView = (RobotoRegularFontTextView) bindings[3];
        this.subtitleView.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 marks full invalidation, 0x1 the presenter and 0x2 the bean.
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
                return onChangeCollect((CollectListPresenter) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCollect(CollectListPresenter object, int fieldId) {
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
        // Id 13 sets the presenter and id 23 sets the bean. Any other id returns false and changes
        // nothing.
        if (13 == variableId) {
            setHandler((CollectListPresenter) variable);
        }
        else if (23 == variableId) {
            setBean((CollectBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable CollectListPresenter Handler) {
        updateRegistration(0, Handler);
        this.handler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    public void setBean(@Nullable CollectBean Bean) {
        // The bean is not registered as an observable, so edits to it or to its channel appear
        // only after setBean or invalidateAll.
        this.bean = Bean;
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
        int beanChannelChannelNumber = 0;
        LiveChannel beanChannel = null;
        java.lang.String beanChannelPhotoUri = null;
        java.lang.String beanChannelTitle = null;
        java.lang.String beanChannelChannelNumberString = null;
        CollectBean bean = this.bean;

        // The reads pass two null checks. A null bean, or a bean with a null channel, leaves
        // number 0 and a null photo and title, so the row shows "0". Presenter-only changes (bit
        // 0x1) fall outside the 0x6 mask and skip this work.
        if ((dirtyFlags & 0x6L) != 0) {

                if (bean != null) {
                    // read bean.channel
                    beanChannel = bean.getChannel();
                }


                if (beanChannel != null) {
                    // read bean.channel.photo_uri
                    beanChannelPhotoUri = beanChannel.getPhoto_uri();
                    // read bean.channel.title
                    beanChannelTitle = beanChannel.getTitle();
                    // read bean.channel.channel_number
                    beanChannelChannelNumber = beanChannel.getChannel_number();
                }

                // read String.valueOf(bean.channel.channel_number)
                beanChannelChannelNumberString = String.valueOf(beanChannelChannelNumber);
        }
        // The listener is attached only on passes that carry the invalidate bit; the first such
        // pass follows the constructor.
        if ((dirtyFlags & 0x4L) != 0) {
            this.layoutRoot.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Tags the root with the bean itself, not its channel, under CollectBean.FOCUSED_ID.
            BindingAdapters.setTag(this.layoutRoot, CollectBean.FOCUSED_ID, bean);
            TextBindingAdapter.setText(this.nameView, beanChannelChannelNumberString);
            BindingAdapters.loadImage(this.iconView, beanChannelPhotoUri);
            TextBindingAdapter.setText(this.subtitleView, beanChannelTitle);
        }
    }
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        CollectListPresenter handler = this.handler;
        CollectBean bean = this.bean;
        // handler != null
        boolean handlerNotNull = (handler) != (null);
        // Without a presenter the click does nothing. A null bean is still passed to
        // collectChannel.
        if (handlerNotNull) {


            handler.collectChannel(bean);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
