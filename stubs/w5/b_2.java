package w5;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import u6.a_2;

/**
 * Stand-in for XUI's loading dialog (XUI is not served): an icon, a spinner and a message;
 * u sets the icon, w the message, t the listener called when the dialog is cancelled.
 */
public class b_2 extends Dialog {
    private final ImageView icon;
    private final TextView message;

    public b_2(Context context) {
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

    public void u(int iconRes) {
        icon.setImageResource(iconRes);
    }

    public void w(String msg) {
        message.setText(msg);
    }

    public void t(final a_2 listener) {
        setOnCancelListener(dialog -> listener.a());
    }
}
