package com.xuexiang.xui.utils;

import android.content.Context;

import com.xuexiang.xui.widget.dialog.LoadingDialog;

/** Stand-in for XUI's dialog factory (XUI is not served): getLoadingDialog makes a loading dialog. */
public class WidgetUtils {
    public static LoadingDialog getLoadingDialog(Context context) {
        return new LoadingDialog(context);
    }
}
