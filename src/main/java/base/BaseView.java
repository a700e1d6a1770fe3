package base;

/**
 * What a presenter's screen offers it: its layout, its set-up, playback resuming and the loading
 * dialog that request(..., true) shows and closes.
 */
public interface BaseView {

    int getLayoutId();

    void initViews();

    void resumePlayback();

    void showLoadingDialog(String msg);

    void cancelDialog();
}
