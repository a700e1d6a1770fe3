/*
 * Binds a menu presenter to a layout holding a vertical grid, handing the presenter's menu item
 * list and a row layout to a grid adapter helper. setMenu and the presenter's change notifications
 * set dirty bits; executeBindings reads the list once per pass and rebinds the whole grid.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.live.channel.MenuPresenter;
import com.garbero.live.R;
import recycler.GridBindingAdapters;

import java.util.List;

public class MenuBinding extends MenuBaseBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // frameMenu has an id but no binding expression, so mapBindings finds it by id at slot 2.
    sViewsWithIds.put(R.id.frameMenu, 2);
  }
  // views
  @NonNull
  private final LinearLayout root;

  // State
  private long mDirtyFlags = -1L;
  public MenuBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private MenuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots: 0 root layout, 1 menu grid, 2 frame; one local field slot observes the presenter.
    super(bindingComponent, root, 1
        , (FrameLayout) bindings[2]
        , (androidx.leanback.widget.VerticalGridView) bindings[1]
    );
    this.root = (LinearLayout) bindings[0];
    this.root.setTag(null);
    this.menuList.setTag(null);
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
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeMenu((MenuPresenter) object, fieldId);
    }
    return false;
  }
  private boolean onChangeMenu(MenuPresenter Menu, int fieldId) {
    // Only field ids 0 and 25 count; both reach the same 0x7 check, so either change reloads the
    // full item list.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
      case 25: {
        synchronized(this) {
          mDirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (26 == variableId) {
      setMenu((MenuPresenter) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setMenu(@Nullable MenuPresenter Menu) {
    updateRegistration(0, Menu);
    this.mMenu = Menu;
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
    MenuPresenter Menu = mMenu;
    List MenuMenuItems = null;

    // A null presenter passes a null list, and a null presenter as the last argument, to the
    // adapter helper.
    if ((dirtyFlags & 0x7L) != 0) {
      if (Menu != null) {
        // read Menu.menuItems
        MenuMenuItems = Menu.menuItems;
      }
    }
    if ((dirtyFlags & 0x7L) != 0) {
      // Rows are inflated from item_main_menu; the two null arguments between the layout and the
      // presenter are fixed for every pass.
      GridBindingAdapters.bindItems(this.menuList, MenuMenuItems, R.layout.item_main_menu, null, null, Menu);
    }
  }
}
