package com.garbero.live.cx.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.Predicate;

/**
 * A TV remote: no touch screen, so windows are not in touch mode; each key goes to the top dialog
 * or the screen, and an arrow key that nothing handled moves the focus, as the platform's input
 * stage does.
 */
public class Remote {
    /** Called before the screen starts: a TV's windows are not in touch mode. */
    public static void tv() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    public static void press(Activity activity, int keyCode) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean toDialog = dialog != null && dialog.isShowing();
        View root = toDialog ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        long at = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(at, at, KeyEvent.ACTION_DOWN, keyCode, 0);
        if (!(toDialog ? dialog.dispatchKeyEvent(down) : activity.dispatchKeyEvent(down))) {
            move(root, keyCode);
        }
        KeyEvent up = KeyEvent.changeAction(down, KeyEvent.ACTION_UP);
        if (toDialog) {
            dialog.dispatchKeyEvent(up);
        } else {
            activity.dispatchKeyEvent(up);
        }
        frames(activity, 30);
    }

    /** Presses the key, at most so many times, until the focused view is the one wanted. */
    public static void pressUntil(Activity activity, int keyCode, Predicate<View> wanted, int most) {
        for (int i = 0; !wanted.test(focus(activity)); i++) {
            assertTrue("focus stays on " + focus(activity), i < most);
            press(activity, keyCode);
        }
    }

    /** Half a second of a TV's frames: the screen is drawn, so sliding drawers and scrolling lists move on. */
    public static void frames(Activity activity, int count) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    private static void move(View root, int keyCode) {
        int direction;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP: direction = View.FOCUS_UP; break;
            case KeyEvent.KEYCODE_DPAD_DOWN: direction = View.FOCUS_DOWN; break;
            case KeyEvent.KEYCODE_DPAD_LEFT: direction = View.FOCUS_LEFT; break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: direction = View.FOCUS_RIGHT; break;
            default: return;
        }
        View focused = root.findFocus();
        if (focused == null) {
            root.restoreDefaultFocus();
            return;
        }
        View next = focused.focusSearch(direction);
        if (next != null) {
            next.requestFocus(direction);
        }
    }

    /** The focused view of the screen, or null. */
    public static View focus(Activity activity) {
        return activity.getWindow().getDecorView().findFocus();
    }
}
