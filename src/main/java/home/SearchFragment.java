package home;

import com.garbero.live.R;

import app.live.channel.SearchPresenter;
import ui.binding.SearchBinding;

/** Search: frag_search's keys edit the query, the matching channels show and a pick plays. */
public class SearchFragment extends PageFragment<SearchPresenter, SearchBinding> {
    public SearchFragment() {
        super(R.layout.frag_search, new SearchPresenter());
    }
}
