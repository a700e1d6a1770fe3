/*
 * A dialog built in code with the Exitdialog style. init lays out an exit button and a cancel
 * button in a row, and each one dismisses the dialog and then calls the matching ExitListener
 * method.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garbero.live.R;

/**
 * Asks whether to leave the player: its two buttons close it and call the listener's onConfirm
 * or onCancel.
 */
public class ExitDialog extends Dialog {
    public interface ExitListener {
        void onCancel();

        void onConfirm();
    }

    private ExitListener listener;

    public ExitDialog(Context context) {
        super(context, R.style.Exitdialog);
    }

    public void setListener(ExitListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the content view, and setListener must have given a listener before either button is
     * clicked.
     */
    public void init() {
        LinearLayout root = new LinearLayout(getContext());
        root.setBackgroundResource(R.color.dialog_background);
        Button confirm = new Button(getContext());
        confirm.setText(R.string.exit);
        confirm.setOnClickListener(v -> {
            dismiss();
            listener.onConfirm();
        });
        Button cancel = new Button(getContext());
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(v -> {
            dismiss();
            listener.onCancel();
        });
        root.addView(confirm);
        root.addView(cancel);
        setContentView(root);
    }

    public void release() {
        if (isShowing()) {
            dismiss();
        }
        // Dropping the listener lets its owner be collected once the dialog is released.
        listener = null;
    }
}
