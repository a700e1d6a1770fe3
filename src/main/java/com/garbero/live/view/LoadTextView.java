/*
 * TextView that scales its margins, optional fixed size and text size through ScaleUtil. Fixed
 * width and height are read from layout attributes in the constructor, where the inflated text
 * size is also pushed through ScaleUtil. On the first onMeasure, the margins are scaled and the
 * fixed sizes are applied to the layout parameters the parent has supplied.
 */
package com.garbero.live.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import app.resid.StyleableIds;

import util.ScaleUtil;

@SuppressLint("AppCompatCustomView")
public class LoadTextView extends TextView {

    public LoadTextView (Context context, AttributeSet attrs){
        super(context, attrs);
        readAttributes(context,attrs);
    }
    public LoadTextView (Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        readAttributes(context,attrs);
    }
    private boolean attrsRead = false;
    /**
     * Guards the one-time margin scaling, which would otherwise compound on every measure pass.
     */
    private boolean marginsScaled = false;
    private int fixedWidth = 0;
    private int fixedHeight = 0;

    private void scaleMargins (ViewGroup.MarginLayoutParams lp) {
        // Vertical margins go through scaleHeight and horizontal ones through scaleWidth,
        // truncated to int.
        lp.bottomMargin = (int) ScaleUtil.scaleHeight(lp.bottomMargin);
        lp.topMargin = (int) ScaleUtil.scaleHeight(lp.topMargin);
        lp.leftMargin = (int) ScaleUtil.scaleWidth(lp.leftMargin);
        lp.rightMargin = (int) ScaleUtil.scaleWidth(lp.rightMargin);
    }
    private void readAttributes (Context context, AttributeSet attrs){
        if (attrsRead) return;
        attrsRead = true;
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.loadViewAttrs);
        // Indices 1 and 2 of StyleableIds.loadViewAttrs; 0 when the attribute is absent.
        fixedWidth = a.getLayoutDimension(1,0);
        fixedHeight = a.getLayoutDimension(2,0);
        a.recycle();
        fixedWidth = (int) ScaleUtil.scaleWidth(fixedWidth);
        fixedHeight = (int) ScaleUtil.scaleHeight(fixedHeight);
        // Passes the size already set from the layout, in pixels, through the override below, so
        // it too goes through ScaleUtil.
        setTextSize(getTextSize());
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        if (!marginsScaled) {
            marginsScaled = true;
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null && lp instanceof ViewGroup.MarginLayoutParams) {
                scaleMargins((ViewGroup.MarginLayoutParams) lp);
                // Only positive fixed sizes override the layout's width or height.
                if (fixedWidth > 0) lp.width = fixedWidth;
                if (fixedHeight > 0) lp.height = fixedHeight;
            }
            setLayoutParams(lp);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    @Override
    public void setTextSize(float size) {
        ScaleUtil.setTextSize(this, size);
    }
}
