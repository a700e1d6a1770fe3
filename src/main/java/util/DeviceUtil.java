/*
 * Builds a device identifier from a network MAC address or the Android id, and reads the stored
 * activation code.
 */
package util;

import android.content.Context;
import android.provider.Settings;

import com.garbero.live.NewDTVApp;

import java.net.NetworkInterface;

public class DeviceUtil {

    public static String getDeviceId() {
        return getDeviceId(AppContext.getInstance().getContext());
    }

    /** The wired or wireless MAC address, else the Android id. */
    public static String getDeviceId(Context context) {
        // eth0 is tried before wlan0, and an interface that is missing, has no address or throws
        // is skipped.
        for (String name : new String[]{"eth0", "wlan0"}) {
            try {
                NetworkInterface nif = NetworkInterface.getByName(name);
                byte[] mac = nif == null ? null : nif.getHardwareAddress();
                if (mac != null && mac.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // Each byte becomes an uppercase two-digit hex pair, joined by colons,
                        // e.g. 0A:1B:2C:3D:4E:5F; negative bytes format unsigned.
                        sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
                    }
                    return sb.toString();
                }
            } catch (Exception ignored) {
            }
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The stored activation code. */
    public static String getAppKey() {
        return NewDTVApp.sharedPreferences.getString("acode", "");
    }
}
