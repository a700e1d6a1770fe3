/*
 * Checks that a DigitalClockEx attached to a window shows the current time as day-month-year with
 * hour and minutes. It must rewrite the time after a second of main-looper time and write nothing
 * more once it is removed from its parent.
 */
package com.garbero.live.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.format.DateFormat;
import android.widget.FrameLayout;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DigitalClockExTest {
    /** The clock reads the real time: the text must match the minute read before or after it. */
    private static void assertShowsTime(DigitalClockEx clock, Runnable tick) {
        // The minute can change while tick runs, so the text may match either the time read before
        // or the one read after; k is the hour of day counted 1 to 24.
        String before = DateFormat.format("dd-MM-yyyy k:mm", System.currentTimeMillis()).toString();
        tick.run();
        String after = DateFormat.format("dd-MM-yyyy k:mm", System.currentTimeMillis()).toString();
        String text = clock.getText().toString();
        assertTrue(text, text.equals(before) || text.equals(after));
    }

    @Test
    public void showsTheTimeWhileAttachedAndStopsWhenDetached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        DigitalClockEx clock = new DigitalClockEx(activity, null);
        assertShowsTime(clock, () -> root.addView(clock));

        // Clearing the text first means a match afterwards proves a fresh write.
        clock.setText("");
        assertShowsTime(clock, () -> ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS));

        root.removeView(clock);
        clock.setText("");
        // Five seconds of looper time pass, yet the cleared text stays empty, so no update ran
        // after the clock was detached.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("", clock.getText().toString());
    }
}
