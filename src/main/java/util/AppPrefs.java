package util;

import android.content.Context;
import android.content.SharedPreferences;


/** The app's own preferences, apart from the newdtv_config settings. */
public class AppPrefs {
    public static SharedPreferences getPrefs() {
        return AppUtils.getApp().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }
}
