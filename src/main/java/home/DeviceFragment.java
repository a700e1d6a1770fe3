package home;

import com.garbero.live.R;

import app.live.channel.IndexPresenter;
import ui.binding.AndroidLayoutBinding;

/** Device: frag_device, whose Android part shows while the presenter's index is 0. */
public class DeviceFragment extends PageFragment<IndexPresenter, AndroidLayoutBinding> {
    public DeviceFragment() {
        super(R.layout.frag_device, new IndexPresenter());
    }
}
