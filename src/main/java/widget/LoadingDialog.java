package widget;

import android.app.Dialog;
import android.content.Context;

import com.garbero.live.R;

/** A spinner shown while a request runs. */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
    }
}
