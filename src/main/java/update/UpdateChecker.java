package update;

import com.garbero.live.mvp.bean.ApkInfoItem;
import com.garbero.live.mvp.model.ApkInfoModel;

import callback.UpdateCallback;
import com.garbero.live.mvp.model.ModelCallback;

/**
 * Fetches this app's newest version info through ApkInfoModel and reports it to the callback.
 * Build it on a Looper thread: the model posts its results there.
 */
public class UpdateChecker {
    private final UpdateCallback callback;
    private final ApkInfoModel model = new ApkInfoModel();
    private int retryCount = 0;

    public UpdateChecker(UpdateCallback callback) {
        this.callback = callback;
    }

    /**
     * A fresh check counts failures from zero again; a recheck goes on counting them.
     */
    public void checkUpdate(boolean fresh) {
        if (fresh) {
            retryCount = 0;
        }
        model.fetch(new ModelCallback<ApkInfoItem>() {
            @Override
            public void onSuccess(ApkInfoItem versionInfo) {
                retryCount = 0;
                callback.onUpdateChecked(versionInfo, versionInfo.getUpdate_mode());
            }

            @Override
            public void onError(Exception e) {
                retryCount++;
                callback.onCheckFailed(String.valueOf(e.getMessage()), retryCount);
            }
        });
    }

    public void release() {
        model.cancel();
    }
}
