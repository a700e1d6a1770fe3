package callback;

import com.garbero.live.mvp.bean.ApkInfoItem;

/**
 * What UpdateChecker reports.
 */
public interface UpdateCallback {
    /** The server's version info, with the update mode it gives. */
    void onUpdateChecked(ApkInfoItem versionInfo, int mode);

    /** retryCount is the number of failed checks in a row. */
    void onCheckFailed(String reason, int retryCount);
}
