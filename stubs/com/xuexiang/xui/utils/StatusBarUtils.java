package com.xuexiang.xui.utils;

import android.app.Activity;
import android.view.WindowManager;

/** Stand-in for XUI's status bar helper (XUI is not served): translucent sets the status bar colour. */
public class StatusBarUtils {
    public static void translucent(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
