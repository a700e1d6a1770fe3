/*
 * Maps a layout of two vertical grids, a date label and two image views onto ProgramGridBinding's
 * fields and binds no data. No variables are kept, no field is observed, and executeBindings only
 * clears the dirty flag.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;

import com.garbero.live.R;

public class ProgramDateBinding extends ProgramGridBinding {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // All five children are found by id into slots 1 to 5 of the six that mapBindings fills,
        // with the root in slot 0.
        sViewsWithIds.put(R.id.listRecommended, 1);
        sViewsWithIds.put(R.id.iv1, 2);
        sViewsWithIds.put(R.id.tvDate, 3);
        sViewsWithIds.put(R.id.iv2, 4);
        sViewsWithIds.put(R.id.listDate, 5);
    }
    // views
    @androidx.annotation.NonNull
    private final RelativeLayout mRoot;

    public ProgramDateBinding(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ProgramDateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The grid order is crossed: listDate (slot 5) becomes leftGrid and listRecommended (slot
        // 1) becomes rightGrid. iv1, iv2 and tvDate become topView, bottomView and titleText.
        super(bindingComponent, root, 0
            , (View) bindings[2]
            , (View) bindings[4]
            , (VerticalGridView) bindings[5]
            , (VerticalGridView) bindings[1]
            , (TextView) bindings[3]
            );
        this.mRoot = (RelativeLayout) bindings[0];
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
        boolean variableSet = true;
            // Returns true for any id without storing anything.
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass. invalidateAll sets it back to 0x1, so
            // hasPendingBindings reports true until the next pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
