package home;

import com.garbero.live.R;

import base.BasePresenter;
import ui.binding.CodeScrollBinding;

/** Download: the app's download codes (ivCode, ivCode1). */
public class DownloadFragment extends PageFragment<BasePresenter, CodeScrollBinding> {
    public DownloadFragment() {
        super(R.layout.frag_download, null);
    }
}
