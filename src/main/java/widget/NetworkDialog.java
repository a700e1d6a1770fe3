/*
 * Non-cancelable dialog whose two buttons forward clicks to listeners supplied by the caller. Each
 * click passes this dialog and the clicked view, so the listener can dismiss the dialog itself.
 * The layout is set in the constructor, so the buttons already exist when either setter is called.
 */
package widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.garbero.live.R;

/** Shown while the network is down, with a button to quit and one to open the settings. */
public class NetworkDialog extends Dialog {

    public interface DialogButtonListener {
        void onClick(Dialog dialog, View v);
    }

    public NetworkDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_network);
        setCancelable(false);
    }

    public void setExitListener(DialogButtonListener listener) {
        bind(R.id.btn_exit, listener);
    }

    public void setSettingsListener(DialogButtonListener listener) {
        bind(R.id.btn_settings, listener);
    }

    /**
     * Replaces any earlier click listener on that button. With a null listener, the click throws a
     * NullPointerException.
     */
    private void bind(int id, final DialogButtonListener listener) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(NetworkDialog.this, v);
            }
        });
    }
}
