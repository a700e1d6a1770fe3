/*
 * Text view that shows the current date and time and refreshes it once per second while attached
 * to a window. The constructor prepares the Calendar, registers a system-settings observer and
 * sets the pattern. Attaching starts a self-rescheduling tick on a Handler. Detaching stops the
 * tick and unregisters the observer. The detached flag and the removed callbacks together keep any
 * tick from running after detach.
 */
package com.garbero.live.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Calendar;

public class DigitalClockEx extends RobotoThinFontTextView {

    Calendar calendar;

    @SuppressWarnings("FieldCanBeLocal")
    private SettingsObserver settingsObserver;

    private Handler handler;
    private Runnable tickTask;
    private boolean detached = false;

    public DigitalClockEx(Context context, AttributeSet attrs){
        super(context, attrs);
        initialize();
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private boolean get24HourMode(){
        return DateFormat.is24HourFormat(getContext());
    }

    private void initialize(){
        if (calendar == null) calendar = Calendar.getInstance();
        settingsObserver = new SettingsObserver();
        // Watches all of Settings.System including descendant URIs, so a change to any system
        // setting calls updateFormat.
        getContext().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, settingsObserver);
        updateFormat();
    }

    String format;
    private void updateFormat(){

        get24HourMode();
        format = "dd-MM-yyyy k:mm";

    }

    @Override
    protected void onAttachedToWindow(){
        detached = false;
        super.onAttachedToWindow();

        // A fresh Handler and task are made on every attach, bound to the thread that attaches the
        // view.
        handler = new Handler();
        tickTask = new Runnable(){
            @Override
            public void run(){
                // A second guard beside removeCallbacksAndMessages; a tick that sees this flag
                // neither updates the text nor reschedules itself.
                if (detached) return;
                calendar.setTimeInMillis(System.currentTimeMillis());
                setText(DateFormat.format(format, calendar));
                invalidate();
                // schedule the next tick at the start of the next full second
                long now = SystemClock.uptimeMillis();
                // postAtTime uses the uptime clock, so the rounding is done on that clock too. For
                // example, now 12345 gives 12345 % 1000 = 345, so next = 12345 + 655 = 13000. At
                // exactly 13000, the next tick is at 14000.
                long next = now + (1000 - now % 1000);
                handler.postAtTime(tickTask, next);
            }
        };
        // The first tick runs at once, so the text is filled in without waiting up to a second.
        tickTask.run();
    }

    @Override
    protected void onDetachedFromWindow(){
        detached = true;
        handler.removeCallbacksAndMessages(null);
        if (settingsObserver != null){
            getContext().getContentResolver().unregisterContentObserver(settingsObserver);
            // Nulled so a second detach does not unregister again. The observer is registered only
            // in the constructor, so it stays off after a later re-attach.
            settingsObserver = null;
        }
        super.onDetachedFromWindow();
    }

    @SuppressLint("NewApi")
    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event){
        super.onInitializeAccessibilityEvent(event);
        // Reports this class name to accessibility services instead of the parent's.
        event.setClassName(DigitalClockEx.class.getName());
    }

    @SuppressLint("NewApi")
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info){
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(DigitalClockEx.class.getName());
    }

    @SuppressLint("NewApi")
    private class SettingsObserver extends ContentObserver{
        public SettingsObserver(){
            // Change notifications are delivered on the Looper of the thread that constructs the
            // view.
            super(new Handler());
        }

        @SuppressLint({"NewApi", "NewApi", "NewApi"})
        @Override
        public void onChange(boolean selfChange){
            updateFormat();
        }
    }

}
