package screen;

import android.app.Activity;
import android.util.DisplayMetrics;

/** Scales the activity's density so that the screen is always DESIGN_WIDTH dp wide. */
public class ScreenAdapter {
    private static final float DESIGN_WIDTH = 960f;

    public static void adapt(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float density = metrics.widthPixels / DESIGN_WIDTH;
        metrics.scaledDensity = metrics.scaledDensity * density / metrics.density;
        metrics.density = density;
        metrics.densityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * density);
    }
}
