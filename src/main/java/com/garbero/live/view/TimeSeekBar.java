package com.garbero.live.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The info bar's programme progress: how far the current programme has run.
 */
public class TimeSeekBar extends AppCompatSeekBar {

    public TimeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
