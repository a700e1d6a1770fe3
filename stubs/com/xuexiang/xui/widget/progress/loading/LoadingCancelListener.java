package com.xuexiang.xui.widget.progress.loading;

/** Stand-in for XUI's loading-cancel listener (XUI is not served): onCancelLoading is called on cancel. */
public interface LoadingCancelListener {
    void onCancelLoading();
}
