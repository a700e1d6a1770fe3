/*
 * Non-cancelable dialog that asks for an unbind code and passes it to an UnbindListener. Cancel
 * only dismisses the dialog. The unbind button rejects empty input with a toast and otherwise
 * hands the text on and closes. The dialog must be displayed through show(), which also sizes the
 * window to 80% of the current activity's width and 400 px in height.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garbero.live.R;

import util.AppContext;

public class UnbindDialog {
    private AlertDialog dialog;
    private EditText codeInput;

    private TextView unbindButton;

    public interface UnbindListener {
        void onCodeSubmitted(String code);
    }

    private UnbindListener owner;

    public UnbindDialog(final UnbindListener owner, final Context context) {
        this.owner = owner;
        View dialogView = View.inflate(context, R.layout.dialog_unbind, null);
        dialog = new AlertDialog.Builder(context)
                .setView(dialogView)
                .setCancelable(false)
                .create();

        codeInput = dialogView.findViewById(R.id.etCode);
        unbindButton = dialogView.findViewById(R.id.tvUnbind);
        dialogView.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        unbindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeInput.getText().toString();
                // TextUtils.isEmpty treats whitespace as content, so an input of two spaces is
                // submitted as a code.
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(context, "Por favor insira o código de desamarração", Toast.LENGTH_SHORT).show();
                } else {
                    // The listener runs before the dismiss, while the dialog is still showing.
                    owner.onCodeSubmitted(code);
                    dialog.dismiss();
                }
            }
        });
    }

    public void show() {
        dialog.show();
        // Example: on a 1080 px wide display the width becomes 864 px; the cast drops any
        // fraction.
        int width = (int) (AppContext.getInstance().getCurrentActivity().getResources().getDisplayMetrics().widthPixels * 0.8);
        int height = 400;
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
