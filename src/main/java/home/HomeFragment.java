package home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garbero.live.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.live.channel.ChannelPresenter;
import app.live.channel.ChannelView;
import app.live.channel.MenuPresenter;
import event.CodedEventMessage;
import event.EventBus;
import event.EventMessage;
import recycler.GridBindingAdapters;
import ui.binding.ChannelEpgItemBinding;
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
    private ChannelEpgItemBinding epgBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_fragment, container, false);
        binding.setVariable(26, menuPresenter);
        channelBinding = DataBindingUtil.inflate(inflater, R.layout.frag_tv_porgram, binding.frameMenu, true);
        channelBinding.setVariable(26, channelPresenter);
        epgBinding = DataBindingUtil.inflate(inflater, R.layout.epg_desc, channelBinding.getRoot().findViewById(R.id.frameEpgDesc), true);
        epgBinding.setVariable(26, channelPresenter);
        channelPresenter.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, final int propertyId) {
                channelBinding.getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        showEpg(propertyId);
                    }
                });
            }
        });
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

    /** The menu opened again at the playing channel (21412412): the channel browser comes back in place of a page. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showChannels(EventMessage<Object> message) {
        if (message.getCode() == 21412412) {
            Fragment page = getChildFragmentManager().findFragmentById(R.id.frameMenu);
            if (page != null) {
                getChildFragmentManager().beginTransaction().remove(page).commit();
            }
            channelBinding.getRoot().setVisibility(View.VISIBLE);
        }
    }

    /**
     * The chosen channel's programme days (property 11) as item_date rows, the chosen day's
     * programmes (12) as epg_item rows, and the chosen programme (8) and channel (11, 34) in
     * epg_desc; 0 is every property.
     */
    private void showEpg(int propertyId) {
        View root = channelBinding.getRoot();
        if (propertyId == 0 || propertyId == 11) {
            GridBindingAdapters.bindItems(root.findViewById(R.id.listDate), channelPresenter.epgDays(), R.layout.item_date, null, null, channelPresenter);
        }
        if (propertyId == 0 || propertyId == 12) {
            GridBindingAdapters.bindItems(root.findViewById(R.id.listEpg), channelPresenter.epgs, R.layout.epg_item, null, null, channelPresenter);
        }
        if (propertyId == 0 || propertyId == 8) {
            epgBinding.setVariable(10, channelPresenter.currentEpg);
        }
        if (propertyId == 0 || propertyId == 11 || propertyId == 34) {
            epgBinding.setVariable(3, channelPresenter.currentChannel);
        }
    }

    /** The menu opened: focus goes to the chosen category's row of the channel browser, or the browser's first row. */
    public void focusMenu() {
        RecyclerView categories = channelBinding.getRoot().findViewById(R.id.listClass);
        for (int i = 0; i < categories.getChildCount(); i++) {
            if (categories.getChildAt(i).getTag() == channelPresenter.currentCategory) {
                categories.getChildAt(i).requestFocus();
                return;
            }
        }
        categories.requestFocus();
    }

    public void release() {
        EventBus.unregister(this);
        channelPresenter.onDestroy();
        menuPresenter.onDestroy();
    }
}
