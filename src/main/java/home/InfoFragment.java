package home;

import com.garbero.live.R;

import app.live.channel.DeviceInfoPresenter;
import ui.binding.InfoBinding;

/** Device info: the device id and the version. */
public class InfoFragment extends PageFragment<DeviceInfoPresenter, InfoBinding> {
    public InfoFragment() {
        super(R.layout.frag_info, new DeviceInfoPresenter());
    }
}
