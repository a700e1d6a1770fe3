/*
 * Keeps a category row in step with its CatagoryBean: setCategory and invalidateAll set dirty bits
 * and request a rebind, and executeBindings then writes the title and the root tag together. The
 * bean is not observed (local field count 0 and onFieldChange returns false), so edits inside it
 * show only after setCategory is called again or the binding is invalidated.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garbero.live.bean.CatagoryBean;
import com.garbero.live.view.RobotoMediumFontTextView;

import adapters.TextBindingAdapter;
import adapter.BindingAdapters;

/**
 * A category title row. It also stores the category on the root view through
 * BindingAdapters.setTag.
 */
public class CategoryTitleBinding extends CategoryBinding {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @androidx.annotation.NonNull
    private final LinearLayout mRoot;
    @androidx.annotation.NonNull
    private final RobotoMediumFontTextView titleText;

    public CategoryTitleBinding(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private CategoryTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        this.titleText = (RobotoMediumFontTextView) bindings[1];
        this.titleText.setTag(null);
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
            // Bit 0x2 falls inside the 0x3 mask, so the first pass after construction binds both
            // the tag and the title even if no category was ever set.
            mDirtyFlags = 0x2L;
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
        // Only variable id 23 is accepted; other ids return false.
        if (23 == variableId) {
            setCategory((CatagoryBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCategory(@androidx.annotation.Nullable CatagoryBean Category) {
        this.category = Category;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String categoryTitle = null;
        CatagoryBean category = this.category;

        long categoryFlags = dirtyFlags & 0x3L;
        // With a null category the title stays null, and null is passed as the tag too.
        if (categoryFlags != 0 && category != null) {
            categoryTitle = category.getTitle();
        }
        // Both views are written in the same pass, so the tag and the visible title always come
        // from the same bean.
        if (categoryFlags != 0) {
            BindingAdapters.setTag(this.mRoot, CatagoryBean.FOCUSED_ID, category);
            TextBindingAdapter.setText(this.titleText, categoryTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
