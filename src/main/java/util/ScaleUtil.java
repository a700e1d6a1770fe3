package util;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Scales sizes laid out for a 1920x1080 screen to the screen the app runs on.
 */
public class ScaleUtil {
    private static final float DESIGN_WIDTH = 1920f;
    private static final float DESIGN_HEIGHT = 1080f;

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static float scaleWidth(float size) {
        return size * metrics().widthPixels / DESIGN_WIDTH;
    }

    public static float scaleHeight(float size) {
        return size * metrics().heightPixels / DESIGN_HEIGHT;
    }

    /** Sets the size in pixels, scaled by the smaller of the two ratios so the text still fits. */
    public static void setTextSize(TextView textView, float size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.min(scaleWidth(size), scaleHeight(size)));
    }
}
