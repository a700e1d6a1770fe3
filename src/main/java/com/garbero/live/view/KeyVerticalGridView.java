/*
 * Leanback vertical grid that lets one registered listener inspect each key event before the grid
 * handles it; a listener returning true consumes the event.
 */
package com.garbero.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.leanback.widget.VerticalGridView;

import util.LogUtil;

/**
 * 自定义VerticalGridView
 */
public class KeyVerticalGridView extends VerticalGridView {
    private KeyEventListener keyListener;

    public KeyVerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public KeyVerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Logs the key code of every dispatched event, down and up alike.
        LogUtil.debug("KeyVerticalGridView", "" + event.getKeyCode());
        if(keyListener!=null && keyListener.handleKey(event)){
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Overloads View.setOnKeyListener, since the parameter type differs. Passing null removes the
     * listener.
     */
    public void setOnKeyListener(KeyEventListener listener) {
        this.keyListener = listener;
    }

    public interface KeyEventListener {
        boolean handleKey(KeyEvent event);
    }
}
