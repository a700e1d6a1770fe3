/*
 * Fills a category row from a CatagoryBean. The id, as text, goes to titleView, the title goes to
 * subtitleView, and iconView is shown only when the bean has a lock whose getLock() returns true.
 * setCategory and invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings
 * reads and clears those bits, derives every value from the current bean and writes all three
 * views together. The bean is not registered as an observable, so edits inside it appear only
 * after setCategory or invalidateAll is called again.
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

import com.garbero.live.bean.CatagoryBean;
import com.garbero.live.bean.Lock;
import com.garbero.live.view.RobotoLightFontTextView;

import adapters.TextBindingAdapter;

public class CategoryItemBinding extends CategoryBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout layoutRoot;
    @NonNull
    private final RobotoLightFontTextView titleView;

    @NonNull
    private final RobotoLightFontTextView subtitleView;

    @NonNull
    private final ImageView iconView;

    public CategoryItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds four tagged views: the root layout, then in layout order the two text
        // views and the image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CategoryItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A field count of 0 means this binding observes no object, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
        );
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.titleView = (RobotoLightFontTextView) bindings[1];
        this.titleView.setTag(null);
        this.subtitleView = (RobotoLightFontTextView) bindings[2];
        this.subtitleView.setTag(null);
        this.iconView = (ImageView) bindings[3];
        this.iconView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full invalidation and 0x1 a new category. executeBindings acts
                // on either one through the mask 0x3.
                mDirtyFlags = 0x2L;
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
        // Only variable id 23 is accepted. Any other id leaves the binding unchanged and returns
        // false.
        if (23 == variableId) {
            setCategory((CatagoryBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCategory(@Nullable CatagoryBean Category) {
        this.category = Category;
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
        CatagoryBean category = this.category;
        boolean categoryLockEqNull = false;
        int categoryId = 0;
        java.lang.String categoryIdString = null;
        Lock categoryLock = null;
        java.lang.String categoryTitle = null;
        boolean categoryLockNotLocked = false;
        boolean categoryLockEqNullCategoryLockNotLocked = false;
        int iconViewVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {


            // A null category keeps the defaults: id 0, shown as the text "0", a null title and a
            // null lock.
            if (category != null) {
                // read category.title
                categoryTitle = category.getTitle();
                // read category.id
                categoryId = category.getId();
                // read category.lock
                categoryLock = category.getLock();
            }

                // read String.valueOf(category.id)
                categoryIdString = String.valueOf(categoryId);


                // read category.lock == null
                categoryLockEqNull = (categoryLock) == (null);
            if((dirtyFlags & 0x3L) != 0) {
                // Bits 0x4 and 0x8 record whether the lock exists. Bit 0x4 gates the getLock()
                // read below, so that read runs only when there is a lock.
                if(categoryLockEqNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {

                // read !category.lock.getLock()
                categoryLockNotLocked = !((categoryLock != null) ? categoryLock.getLock() : false);
        }

        // Worked cases: no lock gives true and View.INVISIBLE. A lock whose getLock() is false
        // also gives true and View.INVISIBLE. A lock whose getLock() is true gives false and
        // View.VISIBLE. INVISIBLE keeps the icon's space in the row.
        if ((dirtyFlags & 0x3L) != 0) {

                // read (category.lock == null) ? true : !category.lock.getLock()
                categoryLockEqNullCategoryLockNotLocked = ((categoryLockEqNull) ? (true) : (categoryLockNotLocked));
            // Bits 0x10 and 0x20 only record the branch taken; no later step reads them.
            if((dirtyFlags & 0x3L) != 0) {
                if(categoryLockEqNullCategoryLockNotLocked) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read ((category.lock == null) ? true : !category.lock.getLock()) ? View.INVISIBLE : View.VISIBLE
                iconViewVisibility = ((categoryLockEqNullCategoryLockNotLocked) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
        }
        // All three views are written in one pass, so a change to the title alone also rewrites
        // the id text and the icon visibility.
        if ((dirtyFlags & 0x3L) != 0) {
            TextBindingAdapter.setText(this.titleView, categoryIdString);
            TextBindingAdapter.setText(this.subtitleView, categoryTitle);
            this.iconView.setVisibility(iconViewVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
