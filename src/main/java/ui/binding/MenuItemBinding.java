/*
 * Binds one menu item to a row of an icon and a title, also storing the title as a tag on the row
 * root. The item is not observed: only setItem or invalidateAll sets dirty bits, after which
 * executeBindings reads the title and icon resource and pushes both in one pass.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.live.channel.MenuPresenter;
import com.garbero.live.view.RobotoMediumFontTextView;
import adapters.TextBindingAdapter;
import adapter.BindingAdapters;

public class MenuItemBinding extends ItemBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout root;
    @NonNull
    private final android.widget.ImageView icon;
    @NonNull
    private final RobotoMediumFontTextView title;

    // State
    private long mDirtyFlags = -1L;
    public MenuItemBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MenuItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local field slots: nothing is registered for change notifications, so edits inside
        // an item object show only after setItem runs again or the binding is invalidated.
        super(bindingComponent, root, 0
        );
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.icon = (android.widget.ImageView) bindings[1];
        this.icon.setTag(null);
        this.title = (RobotoMediumFontTextView) bindings[2];
        this.title.setTag(null);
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
        // The empty switch makes every field notification return false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 23 is handled, routed to setItem; others return false.
        if (23 == variableId) {
            setItem((MenuPresenter.MenuItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable MenuPresenter.MenuItem Item) {
        this.mItem = Item;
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
        MenuPresenter.MenuItem Item = mItem;
        java.lang.String ItemTitle = null;
        int ItemIconRes = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null item leaves the title null and the icon resource 0, and both are still passed
            // to the adapters.
            if (Item != null) {
                // read Item.getTitle()
                ItemTitle = Item.getTitle();
                // read Item.getIconRes()
                ItemIconRes = Item.getIconRes();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The same title string feeds the root's tag, with argument 3, and the title text.
            BindingAdapters.setTag(this.root, 3, ItemTitle);
            BindingAdapters.setIconRes(this.icon, ItemIconRes);
            TextBindingAdapter.setText(this.title, ItemTitle);
        }
    }
}
