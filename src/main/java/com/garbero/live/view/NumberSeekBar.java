/*
 * Draws the playback time at the thumb's position on top of a normal SeekBar. Callers set the
 * duration in milliseconds, the text style, the visibility and the paused flag, and each setter
 * redraws the view.
 */
package com.garbero.live.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.util.Locale;

/**
 * A SeekBar that writes the time of its position (duration in ms scaled by progress / max) above
 * the thumb while its text is visible or while paused.
 */
@SuppressLint("AppCompatCustomView")
public class NumberSeekBar extends SeekBar {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int duration;
    private boolean textVisible;
    private boolean paused;

    public NumberSeekBar(Context context) {
        super(context);
    }

    public NumberSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDuration(int duration) {
        this.duration = duration;
        invalidate();
    }

    public void setTextVisiable(boolean visible) {
        textVisible = visible;
        invalidate();
    }

    public void setTextSize(int size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setPause(boolean pause) {
        paused = pause;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!textVisible && !paused) {
            return;
        }
        // With max 0 the ratio stays 0, and the text reads 00:00:00 at the start of the track.
        float ratio = getMax() > 0 ? getProgress() / (float) getMax() : 0f;
        int seconds = (int) (duration * ratio / 1000);
        // For example, a duration of 3,725,000 ms at progress 50 of 100 gives 1862 seconds, shown
        // as 00:31:02.
        String text = String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) * ratio;
        // The text is centred on the thumb's x, and its baseline sits one text size below the top
        // of the view.
        canvas.drawText(text, x - textPaint.measureText(text) / 2, textPaint.getTextSize(), textPaint);
    }
}
