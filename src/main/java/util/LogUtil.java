/*
 * Static logging helpers that pass a tag and message to android.util.Log. Debug, info and warn
 * calls go through d, i and w, while error calls Log.e directly.
 */
package util;

import android.util.Log;

/**
 * The app's log, over android.util.Log; the long names are the short ones' aliases.
 */
public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * log and print both log at debug level, exactly as d does.
     */
    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void print(String tag, String msg) {
        d(tag, msg);
    }
}
