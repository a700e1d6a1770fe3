package util;

import android.content.pm.PackageManager;


public class AppInfo {
    /** The installed versionName, or "" when the package can't be read. */
    public static String getVersionName() {
        try {
            String name = AppUtils.getApp().getPackageName();
            String version = AppUtils.getApp().getPackageManager().getPackageInfo(name, 0).versionName;
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
