package adapters;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * The image drawable of a bound image view.
 */
public class DrawableBindingAdapter {

    public static void setDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
