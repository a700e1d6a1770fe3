/*
 * Base binding for a layout with two buttons and a leanback vertical grid. It only holds the view
 * references a subclass passes in after mapping the layout, and it has no bindable variables of
 * its own.
 */
package ui.binding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;

public abstract class ButtonGridBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final Button buttonFirst;
    @androidx.annotation.NonNull
    public final Button buttonSecond;
    @androidx.annotation.NonNull
    public final VerticalGridView gridView;

    protected ButtonGridBinding(Object bindingComponent, View root, int localFieldCount
        , Button buttonFirst
        , Button buttonSecond
        , VerticalGridView gridView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.buttonFirst = buttonFirst;
        this.buttonSecond = buttonSecond;
        this.gridView = gridView;
    }

}
