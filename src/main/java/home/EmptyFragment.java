package home;

import com.garbero.live.R;

import base.BasePresenter;
import ui.binding.EmptyLayoutBindingImpl;

/** A page with nothing to show. */
public class EmptyFragment extends PageFragment<BasePresenter, EmptyLayoutBindingImpl> {
    public EmptyFragment() {
        super(R.layout.layout, null);
    }
}
