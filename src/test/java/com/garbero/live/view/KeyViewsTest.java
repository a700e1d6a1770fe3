/*
 * Covers two input views. KeyVerticalGridView hands every dispatched key to its listener and
 * returns the listener's answer. HPEditText splits digits into groups of four with spaces and
 * keeps the cursor after what was typed.
 */
package com.garbero.live.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;

import androidx.appcompat.view.ContextThemeWrapper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyViewsTest {
    /**
     * The views are built on the application context wrapped with the AppCompat theme.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            androidx.appcompat.R.style.Theme_AppCompat);

    @Test
    public void gridListenerSeesEveryKeyAndConsumesOnlyWhatItHandles() {
        KeyVerticalGridView grid = new KeyVerticalGridView(context, null);
        List<Integer> seen = new ArrayList<>();
        grid.setOnKeyListener(event -> {
            seen.add(event.getKeyCode());
            // Only MENU is consumed, so dispatch returns true for it and false for A, yet both key
            // codes are recorded in order.
            return event.getKeyCode() == KeyEvent.KEYCODE_MENU;
        });
        assertTrue(grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertFalse(grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertEquals(List.of(KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_A), seen);
    }

    @Test
    public void editTextGroupsTypedCharactersInFoursAndMovesTheCursorPastTheSpace() {
        HPEditText edit = new HPEditText(context, null);
        edit.setText("123456789");
        assertEquals("1234 5678 9", edit.getText().toString());

        edit.setText("1234");
        edit.setSelection(4);
        // The cursor is at 4 in "1234"; appending 5 yields "1234 5", and the selection moves to 6,
        // past both the inserted space and the 5.
        edit.getText().append("5");
        assertEquals("1234 5", edit.getText().toString());
        assertEquals(6, edit.getSelectionStart());

        // Deleting the 5 leaves no digit after the space, so the text expected back is "1234" with
        // the cursor at 4.
        edit.getText().delete(5, 6);
        assertEquals("1234", edit.getText().toString());
        assertEquals(4, edit.getSelectionStart());
    }
}
