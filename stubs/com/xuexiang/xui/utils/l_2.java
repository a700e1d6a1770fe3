package com.xuexiang.xui.utils;

import android.content.Context;

import w5.b_2;

/** Stand-in for XUI's dialog factory (XUI is not served): a makes a loading dialog. */
public class l_2 {
    public static b_2 a(Context context) {
        return new b_2(context);
    }
}
