/*
 * Base binding for a layout with two vertical grids, a title text and two plain views above and
 * below. It only keeps the view references a subclass passes in after mapping the layout.
 */
package ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;

public abstract class ProgramGridBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final View topView;
    @androidx.annotation.NonNull
    public final View bottomView;
    /**
     * In ProgramDateBinding this is the date list, and rightGrid is the recommended list.
     */
    @androidx.annotation.NonNull
    public final VerticalGridView leftGrid;
    @androidx.annotation.NonNull
    public final VerticalGridView rightGrid;
    @androidx.annotation.NonNull
    public final TextView titleText;

    protected ProgramGridBinding(Object bindingComponent, View root, int localFieldCount
        , View topView
        , View bottomView
        , VerticalGridView leftGrid
        , VerticalGridView rightGrid
        , TextView titleText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.topView = topView;
        this.bottomView = bottomView;
        this.leftGrid = leftGrid;
        this.rightGrid = rightGrid;
        this.titleText = titleText;
    }
}
