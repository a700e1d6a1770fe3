/*
 * Bridges a TextView's text and a data binding. setText writes a bound value only when it differs
 * from what is shown. setTextWatcher installs one combined TextWatcher per view that calls the
 * optional before, on and after hooks. It also tells the binding after every edit, so the binding
 * can read the text back with getTextString. A static weak map remembers each view's current
 * watcher so the next call can remove it.
 */
package adapters;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.databinding.InverseBindingListener;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Text of the bound text views, and the watcher that writes typed text back (two-way binding).
 */
public class TextBindingAdapter {
    /**
     * Weak keys let a discarded view and its watcher be collected, and access is synchronized
     * because WeakHashMap is not thread-safe.
     */
    private static final Map<TextView, TextWatcher> WATCHERS = new WeakHashMap<>();

    /** Sets the text unless the view already shows it, so typing and the cursor are left alone. */
    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        // Null counts as equal to an empty view. For example, text "abc" while the view shows
        // "abc" returns here and leaves the cursor where the user put it.
        if (text == null ? oldText.length() == 0 : text.toString().contentEquals(oldText)) {
            return;
        }
        view.setText(text);
    }

    public static String getTextString(TextView view) {
        return view.getText().toString();
    }

    /** Replaces the view's watcher with one calling these hooks; textAttrChanged hears every edit. */
    public static void setTextWatcher(TextView view, final BeforeTextChanged before, final OnTextChanged on,
            final AfterTextChanged after, final InverseBindingListener textAttrChanged) {
        TextWatcher watcher = null;
        // With no hooks at all no watcher is made, and the old one is only removed.
        if (before != null || on != null || after != null || textAttrChanged != null) {
            watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int added) {
                    if (before != null) {
                        before.beforeTextChanged(s, start, count, added);
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int removed, int count) {
                    if (on != null) {
                        on.onTextChanged(s, start, removed, count);
                    }
                    if (textAttrChanged != null) {
                        // This runs on every change, before afterTextChanged.
                        textAttrChanged.onChange();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (after != null) {
                        after.afterTextChanged(s);
                    }
                }
            };
        }
        TextWatcher old;
        synchronized (WATCHERS) {
            // Swapping under the lock returns the previous watcher so it can be detached; without
            // removing it, each rebind would stack another watcher and fire every hook again.
            old = watcher == null ? WATCHERS.remove(view) : WATCHERS.put(view, watcher);
        }
        if (old != null) {
            view.removeTextChangedListener(old);
        }
        if (watcher != null) {
            view.addTextChangedListener(watcher);
        }
    }

    public interface BeforeTextChanged {
        void beforeTextChanged(CharSequence s, int start, int count, int after);
    }

    public interface OnTextChanged {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    public interface AfterTextChanged {
        void afterTextChanged(Editable s);
    }
}
