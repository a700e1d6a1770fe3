package util;

import android.media.AudioManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SystemUtil {
    /** The wall-clock time as hours and minutes joined by the separator, e.g. "21:05". */
    public static String getCurrentTime(String separator) {
        return new SimpleDateFormat("HH'" + separator + "'mm", Locale.US).format(new Date());
    }

    /** True when the device has a fixed volume that the keys cannot change. */
    public static boolean isVolumeFixed(AudioManager audioManager) {
        return audioManager.isVolumeFixed();
    }
}
