package device;

import android.text.TextUtils;

import util.AppInfo;
import util.AppPrefs;

/**
 * The app's version name for the info pages.
 */
public class VersionHelper {

    /** The installed version name, "" when the package can't be read. */
    public static String getVersion() {
        return AppInfo.getVersionName();
    }

    public static boolean isValid(String version) {
        return !TextUtils.isEmpty(version);
    }

    /** The version name stored at the last start (NewDTVApp keeps it as VERSION_NAME). */
    public static String getFallbackVersion() {
        return AppPrefs.getPrefs().getString("VERSION_NAME", "");
    }
}
