/*
 * RelativeLayout that scales its own margins and optional fixed size through ScaleUtil, the same
 * way as the other Load views. Fixed width and height come from layout attributes at construction.
 * They are applied, together with the scaled margins, on the first onMeasure, after the parent has
 * attached this layout's parameters.
 */
package com.garbero.live.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.resid.StyleableIds;

import util.ScaleUtil;

public class LoadRelativeLayout extends RelativeLayout {
    public LoadRelativeLayout (Context context, AttributeSet attrs){
        super(context, attrs);
        readAttributes(context,attrs);
    }
    public LoadRelativeLayout (Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        readAttributes(context,attrs);
    }
    private boolean attrsRead = false;
    /**
     * Set on the first measure, so margins are scaled exactly once however many layout passes
     * follow.
     */
    private boolean marginsScaled = false;
    private int fixedWidth = 0;
    private int fixedHeight = 0;

    private void scaleMargins (MarginLayoutParams lp) {
        // Heights use scaleHeight and widths use scaleWidth; the float results are truncated to
        // int.
        lp.bottomMargin = (int) ScaleUtil.scaleHeight(lp.bottomMargin);
        lp.topMargin = (int) ScaleUtil.scaleHeight(lp.topMargin);
        lp.leftMargin = (int) ScaleUtil.scaleWidth(lp.leftMargin);
        lp.rightMargin = (int) ScaleUtil.scaleWidth(lp.rightMargin);
    }
    private void readAttributes (Context context, AttributeSet attrs){
        if (attrsRead) return;
        attrsRead = true;
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.loadViewAttrs);
        // Indices 1 and 2 of StyleableIds.loadViewAttrs, defaulting to 0 when the attribute is not
        // set.
        fixedWidth = a.getLayoutDimension(1,0);
        fixedHeight = a.getLayoutDimension(2,0);
        a.recycle();
        fixedWidth = (int) ScaleUtil.scaleWidth(fixedWidth);
        fixedHeight = (int) ScaleUtil.scaleHeight(fixedHeight);
    }
    @Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec){
        if (!marginsScaled) {
            marginsScaled = true;
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null && lp instanceof MarginLayoutParams) {
                scaleMargins((MarginLayoutParams) lp);
                // A value of zero or less leaves the width or height from the layout unchanged.
                if (fixedWidth > 0) lp.width = fixedWidth;
                if (fixedHeight > 0) lp.height = fixedHeight;
            }
            setLayoutParams(lp);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
