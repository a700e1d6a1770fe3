package home;

import com.garbero.live.R;

import app.live.channel.CollectListPresenter;
import ui.binding.CollectListBinding;

/** Favourites: the collected channels with "page/count"; a pick plays it. */
public class CollectFragment extends PageFragment<CollectListPresenter, CollectListBinding> {
    public CollectFragment() {
        super(R.layout.frag_collect, new CollectListPresenter());
    }
}
