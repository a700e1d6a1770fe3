/*
 * Base binding for a search layout: it keeps the container, title, input and empty-text views as
 * final fields, and a SearchPresenter that a subclass such as SearchBinding assigns and binds to
 * those views.
 */
package ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.live.channel.SearchPresenter;

public abstract class BaseSearchBinding extends ViewDataBinding {
  public final FrameLayout container;

  public final TextView emptyText;

  public final EditText searchInput;

  public final TextView titleText;

  /**
   * Null until a subclass sets it, so readers such as SearchBinding's text listener check for null
   * before using it.
   */
  protected SearchPresenter viewModel;

  protected BaseSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, TextView titleText, EditText searchInput, TextView emptyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.titleText = titleText;
    this.searchInput = searchInput;
    this.emptyText = emptyText;
  }
}
