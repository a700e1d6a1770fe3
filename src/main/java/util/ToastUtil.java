/*
 * Shows a short toast using the context from AppContext's singleton.
 */
package util;

import android.widget.Toast;

public class ToastUtil {
    public static void show(String message) {
        Toast.makeText(AppContext.getInstance().getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
