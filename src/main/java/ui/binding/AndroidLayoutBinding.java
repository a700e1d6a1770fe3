/*
 * Binds an IndexPresenter to the visibility of the single view with id lyAndroid. The view is
 * shown when the presenter is null or its index is 0, and hidden otherwise. setInfo registers the
 * presenter so that its property changes reach onFieldChange. setInfo, onFieldChange and
 * invalidateAll each OR a bit into mDirtyFlags, and requestRebind schedules executeBindings.
 * executeBindings takes and clears the flags under the object lock, then recomputes the visibility
 * whenever any of the three low bits is set.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.live.channel.IndexPresenter;

import com.garbero.live.R;

public class AndroidLayoutBinding extends SingleViewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the lyAndroid id to slot 1 of the array that mapBindings fills. Slot 0 holds the layout
     * root, which is why the public constructor asks for 2 slots.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lyAndroid, 1);
    }
    // views
    @NonNull
    private final LinearLayout layoutRoot;

    public AndroidLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private AndroidLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives the single observable slot, index 0, that setInfo
        // registers. bindings[1] becomes the inherited root field, which is the lyAndroid view,
        // not the layout root.
        super(bindingComponent, root, 1
        , (View) bindings[1]
        );
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with the single invalidate bit, so
        // the first executeBindings pass sees a known set of bits.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 means everything is stale. Bit 0x1 is set for a new presenter or a
                // whole-object change, and 0x2 for presenter property 16.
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
                return onChangeState((IndexPresenter) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 signals that any property may have changed, and 16 is the only other property this
     * layout reacts to. Returning true asks the base class to rebind; false ignores the change.
     */
    private boolean onChangeState(IndexPresenter object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (26 == variableId) {
            setInfo((IndexPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setInfo(@Nullable IndexPresenter Info) {
        updateRegistration(0, Info);
        this.state = Info;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int stateIndex = 0;
        boolean stateIndexEqNull = false;
        int stateIndexEqNullViewVISIBLEViewGONE = 0;

        // Any of bits 0x1, 0x2 or 0x4 triggers a recompute. For example, an index of 3 makes
        // stateIndexEqNull false, sets 0x8 and yields View.GONE. A null state reads as index 0 and
        // yields View.VISIBLE.
        if ((dirtyFlags & 0x7L) != 0) {

                // read state.index
                stateIndex = ((state != null) ? state.index : 0);


                // read state.index == 0
                stateIndexEqNull = (stateIndex) == (0);
            if((dirtyFlags & 0x7L) != 0) {
                // Bits 0x8 and 0x10 only record which branch was taken; no later step in this
                // method reads them.
                if(stateIndexEqNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read (state.index == 0) ? View.VISIBLE : View.GONE
                stateIndexEqNullViewVISIBLEViewGONE = ((stateIndexEqNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        if ((dirtyFlags & 0x7L) != 0) {
            this.root.setVisibility(stateIndexEqNullViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
