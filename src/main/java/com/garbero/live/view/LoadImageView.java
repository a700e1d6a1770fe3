/*
 * ImageView that adapts its layout to the screen through ScaleUtil. Its layout margins are scaled
 * once, and optional fixed width and height attributes replace the layout's size. Attributes are
 * read in the constructor. The layout parameters are changed on the first onMeasure, when the
 * parent has supplied them.
 */
package com.garbero.live.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.resid.StyleableIds;

import util.ScaleUtil;

@SuppressLint("AppCompatCustomView")
public class LoadImageView extends ImageView {
    public LoadImageView (Context context, AttributeSet attrs){
        super(context, attrs);
        readAttributes(context,attrs);
    }
    public LoadImageView (Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        readAttributes(context,attrs);
    }
    private boolean attrsRead = false;
    /**
     * Stops later measure passes from scaling the already scaled margins again.
     */
    private boolean marginsScaled = false;
    private int fixedWidth = 0;
    private int fixedHeight = 0;

    private void scaleMargins (ViewGroup.MarginLayoutParams lp) {
        // Vertical margins go through scaleHeight and horizontal ones through scaleWidth, each
        // result truncated to int.
        lp.bottomMargin = (int) ScaleUtil.scaleHeight(lp.bottomMargin);
        lp.topMargin = (int) ScaleUtil.scaleHeight(lp.topMargin);
        lp.leftMargin = (int) ScaleUtil.scaleWidth(lp.leftMargin);
        lp.rightMargin = (int) ScaleUtil.scaleWidth(lp.rightMargin);
    }
    private void readAttributes (Context context, AttributeSet attrs){
        if (attrsRead) return;
        attrsRead = true;
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.loadViewAttrs);
        // Indices 1 and 2 of StyleableIds.loadViewAttrs give width and height; 0 is returned when
        // an attribute is absent.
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
            if (lp != null && lp instanceof ViewGroup.MarginLayoutParams) {
                scaleMargins((ViewGroup.MarginLayoutParams) lp);
                // Only positive values replace the size, so an absent attribute keeps the layout's
                // own width or height.
                if (fixedWidth > 0) lp.width = fixedWidth;
                if (fixedHeight > 0) lp.height = fixedHeight;
            }
            setLayoutParams(lp);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
