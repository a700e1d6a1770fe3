/*
 * Sends debug messages to Logcat under the single tag AppLog.
 */
package util;

import android.util.Log;

public class AppLog {
    public static void log(String msg) {
        Log.d("AppLog", msg);
    }
}
