package com.uuzuche.lib_zxing;

import android.app.Application;

/**
 * Stand-in for the scanner library's Application (lib_zxing, not served): the app's Application
 * extends it, and it needs nothing of its own here.
 */
public class ZApplication extends Application {
}
