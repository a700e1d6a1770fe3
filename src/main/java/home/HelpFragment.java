package home;

import com.garbero.live.R;

import app.live.channel.SettingsPresenter;
import ui.binding.VersionInfoBinding;

/** Help: frag_feedback with the version and the device id. */
public class HelpFragment extends PageFragment<SettingsPresenter, VersionInfoBinding> {
    public HelpFragment() {
        super(R.layout.frag_feedback, new SettingsPresenter());
    }
}
