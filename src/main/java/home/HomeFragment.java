package home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.garbero.live.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.live.channel.ChannelPresenter;
import app.live.channel.ChannelView;
import app.live.channel.MenuPresenter;
import event.CodedEventMessage;
import event.EventBus;
import ui.binding.MenuBinding;
import ui.binding.RecyclerTextBinding;

/**
 * The drawer's fragment: the menu (frag_fragment) with the channel browser (frag_tv_porgram) in
 * its frameMenu. Each layout gets its presenter as binding variable 26.
 */
public class HomeFragment extends Fragment {
    private final MenuPresenter menuPresenter = new MenuPresenter();
    private final ChannelPresenter channelPresenter = new ChannelPresenter();
    private MenuBinding binding;
    private RecyclerTextBinding channelBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_fragment, container, false);
        binding.setVariable(26, menuPresenter);
        channelBinding = DataBindingUtil.inflate(inflater, R.layout.frag_tv_porgram, binding.frameMenu, true);
        channelBinding.setVariable(26, channelPresenter);
        // Registers the presenter for the category, channel and selection events.
        channelPresenter.bindView((ChannelView) requireActivity());
        channelPresenter.bound = true;
        EventBus.register(this);
        return binding.getRoot();
    }

    /** A focused menu row (type 3, with its title) shows its page in frameMenu in place of the channel browser. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showPage(CodedEventMessage<Object> message) {
        if (message.getCode() == 100 && message.type == 3) {
            for (int i = 0; i < menuPresenter.menuItems.size(); i++) {
                if (menuPresenter.menuItems.get(i).getTitle().equals(message.getData())) {
                    channelBinding.getRoot().setVisibility(View.GONE);
                    getChildFragmentManager().beginTransaction().replace(R.id.frameMenu, PageFragment.forMenuItem(i)).commit();
                }
            }
        }
    }

    public void release() {
        EventBus.unregister(this);
        channelPresenter.onDestroy();
        menuPresenter.onDestroy();
    }
}
