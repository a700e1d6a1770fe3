/*
 * Base binding holding one title text view and a CollectListPresenter for a subclass to bind from;
 * it has no binding logic itself.
 */
package ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.live.channel.CollectListPresenter;

public abstract class TitleBinding extends ViewDataBinding {
    protected CollectListPresenter viewModel;

    @androidx.annotation.NonNull
    public final TextView titleText;

    protected TitleBinding(Object bindingComponent, View root, int localFieldCount
        , TextView titleText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
    }

}
