/*
 * Base binding for a table layout. It exposes the root TableLayout and two text cells as public
 * final fields. It keeps the SearchPresenter variable in mItem, which is marked @Bindable. The
 * concrete subclass implements setItem to store the presenter and schedule a rebind.
 */
package ui.binding;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.live.channel.SearchPresenter;

@SuppressWarnings("unchecked")
public abstract class InfoTableBinding extends ViewDataBinding {

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TableLayout rootTable;

  @Bindable
  protected SearchPresenter mItem;

    protected InfoTableBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView firstText,
        TextView secondText, TableLayout rootTable) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstText = firstText;
    this.secondText = secondText;
    this.rootTable = rootTable;
  }

  public abstract void setItem(@Nullable SearchPresenter item);
}
