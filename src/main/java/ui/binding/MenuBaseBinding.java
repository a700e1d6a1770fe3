/*
 * Abstract data-binding base for the main menu that exposes the frame container and the vertical
 * grid of menu entries, and keeps the menu presenter that a concrete binding assigns and reads
 * when binding the grid.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;

import app.live.channel.MenuPresenter;

public abstract class MenuBaseBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameMenu;
  @NonNull
  public final VerticalGridView menuList;
  protected MenuPresenter mMenu;

  protected MenuBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameMenu, VerticalGridView menuList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameMenu = frameMenu;
    this.menuList = menuList;
  }
}
