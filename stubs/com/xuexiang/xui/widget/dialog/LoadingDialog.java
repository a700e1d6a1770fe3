package com.xuexiang.xui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xuexiang.xui.widget.progress.loading.LoadingCancelListener;

/**
 * Stand-in for XUI's loading dialog (XUI is not served): an icon, a spinner and a message;
 * setLoadingIcon sets the icon, updateMessage the message, setLoadingCancelListener the listener
 * called when the dialog is cancelled.
 */
public class LoadingDialog extends Dialog {
    private final ImageView icon;
    private final TextView message;

    public LoadingDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        message = new TextView(context);
        layout.addView(icon);
        layout.addView(new ProgressBar(context));
        layout.addView(message);
        setContentView(layout);
    }

    public void setLoadingIcon(int iconRes) {
        icon.setImageResource(iconRes);
    }

    public void updateMessage(String msg) {
        message.setText(msg);
    }

    public void setLoadingCancelListener(final LoadingCancelListener listener) {
        setOnCancelListener(dialog -> listener.onCancelLoading());
    }
}
