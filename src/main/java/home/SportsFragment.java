package home;

import com.garbero.live.R;

import base.BasePresenter;
import ui.binding.ProgramDateBinding;

/** Sports: frag_sports's date and recommended lists. */
public class SportsFragment extends PageFragment<BasePresenter, ProgramDateBinding> {
    public SportsFragment() {
        super(R.layout.frag_sports, null);
    }
}
