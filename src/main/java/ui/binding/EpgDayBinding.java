/*
 * Binds a ChannelPresenter.EpgDay to a two-line row: its dayLabel goes to titleView and its
 * weekday to contentView. The day object is also stored as a tag on the root. Only setDetail and
 * invalidateAll mark the binding dirty; setHandler just stores the presenter. executeBindings
 * takes and clears mDirtyFlags under the lock, and rewrites all three values whenever the detail
 * bit or the invalidate bit is set.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapter.BindingAdapters;
import app.live.channel.ChannelPresenter;
import adapters.TextBindingAdapter;

public class EpgDayBinding extends ViewModelBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout layoutRoot;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final TextView contentView;

    public EpgDayBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views are mapped by position: the root layout, then the two text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private EpgDayBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot is declared. onFieldChange treats slot 0 as a ChannelPresenter and
        // sets bit 0x1, which the 0x6 mask in executeBindings does not include.
        super(bindingComponent, root, 1
        );
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.contentView = (TextView) bindings[2];
        this.contentView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is full invalidation, 0x2 is a new detail and 0x1 is a presenter notice.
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
        // Variable id 13 goes to setHandler and id 23 to setDetail. Any other id returns false, so
        // the caller knows the value was not taken.
        if (13 == variableId) {
            setHandler((ChannelPresenter) variable);
        }
        else if (23 == variableId) {
            setDetail((ChannelPresenter.EpgDay) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The presenter is stored without setting a dirty bit or requesting a rebind, since no view in
     * this row reads it.
     */
    public void setHandler(@Nullable ChannelPresenter Handler) {
        this.handler = Handler;
    }
    public void setDetail(@Nullable ChannelPresenter.EpgDay Detail) {
        // The EpgDay is not registered, so changes to its fields appear only after setDetail or
        // invalidateAll.
        this.detail = Detail;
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
        ChannelPresenter.EpgDay detail = this.detail;
        java.lang.String detailWeekday = null;
        java.lang.String detailLabel = null;

        // A null detail leaves both strings null, so both text views receive null.
        if ((dirtyFlags & 0x6L) != 0) {
                if (detail != null) {
                    // read detail.weekday
                    detailWeekday = detail.weekday;
                    // read detail.label
                    detailLabel = detail.dayLabel;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Stores the detail under the numeric tag key given here, so code that holds the row
            // view can get its day.
            BindingAdapters.setTag(this.layoutRoot, 12312313, detail);
            TextBindingAdapter.setText(this.titleView, detailLabel);
            TextBindingAdapter.setText(this.contentView, detailWeekday);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
