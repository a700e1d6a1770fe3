package adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import event.CodedEventMessage;
import event.EventBus;

/**
 * Binding adapters of the bound rows and screens.
 */
public class BindingAdapters {

    /** Loads the image at url through Glide; a null url clears the view. */
    public static void loadImage(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }

    /**
     * Attaches data to the view; when the view gains focus, the selection event of this type
     * (code 100) carries the data attached at that moment.
     */
    public static void setTag(View view, final int type, Object data) {
        view.setTag(data);
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    EventBus.post(new CodedEventMessage<>(100, type, v.getTag()));
                }
            }
        });
    }

    public static void setIconRes(ImageView view, int resId) {
        view.setImageResource(resId);
    }
}
