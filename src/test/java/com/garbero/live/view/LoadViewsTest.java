/*
 * With a 1280 by 720 mdpi screen, three Load views are expected to scale their margins and fixed
 * layout sizes by 1280 / 1920 = 2/3, and the text view its text size as well. The parent is
 * measured three times, and the values must still equal a single scaling.
 */
package com.garbero.live.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A 1280x720 screen is two thirds of the 1920x1080 design. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LoadViewsTest {
    @Test
    public void marginsFixedSizesAndTextScaleOnceAcrossMeasures() {
        Context context = RuntimeEnvironment.getApplication();
        // Design sizes in px: 96 wide, 54 high, and text 27.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "96px")
                .addAttribute(android.R.attr.layout_height, "54px")
                .addAttribute(android.R.attr.textSize, "27px")
                .build();
        FrameLayout parent = new FrameLayout(context);
        View[] views = {new LoadImageView(context, attrs), new LoadTextView(context, attrs),
                new LoadRelativeLayout(context, attrs)};
        for (View view : views) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 30, 18, 60 and 36 times 2/3 give the expected 20, 12, 40 and 24.
            lp.setMargins(30, 18, 60, 36);
            parent.addView(view, lp);
        }
        // Three passes at 500, 600 and 700 px; a second scaling would turn 96 into 64 and then
        // into about 42.7, which the size check would catch.
        for (int size = 500; size <= 700; size += 100) {
            int spec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
            parent.measure(spec, spec);
        }
        for (View view : views) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            String name = view.getClass().getSimpleName();
            assertEquals(name, "20 12 40 24", lp.leftMargin + " " + lp.topMargin + " " + lp.rightMargin + " " + lp.bottomMargin);
            // 96 * 2/3 = 64 and 54 * 2/3 = 36.
            assertEquals(name, "64x36", view.getMeasuredWidth() + "x" + view.getMeasuredHeight());
        }
        // 27 px times 2/3 is 18 px.
        assertEquals(18f, ((LoadTextView) views[1]).getTextSize(), 0.01f);
    }
}
