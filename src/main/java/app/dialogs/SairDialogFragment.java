/*
 * Full-screen dialog fragment that shows two buttons over a blurred, dimmed copy of the activity
 * behind it. onCreateView inflates the binding, wires the buttons and starts the blur of the
 * current activity. onStart runs later and stretches the window over a translucent black
 * background. The first button finishes the host activity, and the second dismisses through
 * onDismiss, which records the dismissed flag.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.garbero.live.R;

import util.AppContext;

import ui.binding.ControlButtonsBinding;

public class SairDialogFragment extends DialogFragment {

    /**
     * Handed to BackgroundBlurHelper for its fade callbacks.
     */
    private Handler handler = new Handler();
    private boolean dismissed = false;
    private View rootView;
    private ControlButtonsBinding binding;

    private void bindListeners() {
        binding.firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first button finishes the activity instead of just closing the dialog.
                requireActivity().finish();
            }
        });
        binding.secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call goes through the overridden onDismiss so that the dismissed flag is
                // set.
                onDismiss(requireDialog());
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = requireDialog().getWindow();
        if (window != null) {
            // The window fills the screen; alpha 158 of 255 gives a dark
            // translucent scrim.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.argb(158, 0, 0, 0)));
        }
    }

    public void show(AppCompatActivity activity) {
        // show() commits the fragment transaction without running it at once, so binding stays
        // null until onCreateView and this block is skipped on a first show.
        show(activity.getSupportFragmentManager(), "SetDialog");
        if (binding!=null)
            if (binding.imageView!=null)
            BackgroundBlurHelper.showBlurredBackground(activity, binding.imageView, handler);

    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        dismissed = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; the returned root becomes the dialog's content.
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_fragment_sair, container, false);
        bindListeners();
        // onStart runs after this and replaces the transparent background with the dimmed colour.
        requireDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The blur uses whichever activity AppContext reports as current, which need not be the
        // activity passed to show().
        BackgroundBlurHelper.showBlurredBackground(AppContext.getInstance().getCurrentActivity(), binding.imageView, handler);
        rootView = binding.getRoot();
        return rootView;
    }

}
