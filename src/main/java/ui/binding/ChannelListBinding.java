/*
 * Maps a layout with a grid and two buttons onto ButtonGridBinding's fields and binds no data.
 * There are no variables, onFieldChange ignores every change, and executeBindings only clears the
 * dirty flag, so its one job is locating the views once at construction.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;

import com.garbero.live.R;

public class ChannelListBinding extends ButtonGridBinding {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // All three child views are found by id into slots 1 to 3; slot 0 is the root.
        sViewsWithIds.put(R.id.listView, 1);
        sViewsWithIds.put(R.id.btRestart, 2);
        sViewsWithIds.put(R.id.btGo, 3);
    }
    // views
    @androidx.annotation.NonNull
    private final LinearLayout mRoot;

    public ChannelListBinding(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ChannelListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // btGo (slot 3) becomes buttonFirst and btRestart (slot 2) becomes buttonSecond, the
        // reverse of their slot order. Local field count 0 means nothing is observed.
        super(bindingComponent, root, 0
            , (Button) bindings[3]
            , (Button) bindings[2]
            , (VerticalGridView) bindings[1]
            );
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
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
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for any id without storing anything.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is all a pass does, so hasPendingBindings turns false after the
            // first bind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
