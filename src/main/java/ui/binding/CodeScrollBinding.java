/*
 * Gives access to two images inside a scroll view, found by the ids ivCode and ivCode1, and binds
 * no data. Every executeBindings pass only clears the dirty flags, and onFieldChange ignores every
 * change. The images are exposed through TwoImageBinding as leftImage and rightImage, for code
 * outside the binding to fill.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garbero.live.R;

public class CodeScrollBinding extends TwoImageBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // ivCode goes to slot 1 and ivCode1 to slot 2. Slot 0 is the scroll view root, so
        // mapBindings is asked for 3 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivCode, 1);
        sViewsWithIds.put(R.id.ivCode1, 2);
    }
    // views
    @NonNull
    private final ScrollView scrollRoot;

    public CodeScrollBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CodeScrollBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are registered, so the count is 0. Slot 1 becomes leftImage and
        // slot 2 becomes rightImage.
        super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (ImageView) bindings[2]
        );
        this.scrollRoot = (ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
