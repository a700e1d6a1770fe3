/*
 * Dialog that shows a message with an error code below it. When the code is null, its view is set
 * to GONE, so it also takes no space in the layout.
 */
package widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garbero.live.R;

/** A message with the server's error code under it, when there is one. */
public class MessageDialog extends Dialog {
    public MessageDialog(Context context, int theme, String message, String errorCode) {
        super(context, theme);
        setContentView(R.layout.dialog_message);
        ((TextView) findViewById(R.id.message)).setText(message);
        TextView codeText = findViewById(R.id.error_code);
        // Only null hides the view. An empty string still shows the code view, just with no text
        // in it.
        if (errorCode == null) {
            codeText.setVisibility(View.GONE);
        } else {
            codeText.setText(errorCode);
        }
    }
}
