/*
 * Text view drawn in the Roboto Black font from the app's assets with the paint's fake bold
 * enabled. Both constructors end in applyTypeface; the two-argument one passes defStyle 0.
 */
package com.garbero.live.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RobotoBlackFontTextView extends AppCompatTextView {

    public RobotoBlackFontTextView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public RobotoBlackFontTextView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        applyTypeface();
    }

    private void applyTypeface(){
        // Loaded anew for every instance; createFromAsset throws if the asset is missing.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/Roboto-Black.ttf");
        getPaint().setFakeBoldText(true);
        setTypeface(typeface);
    }
}
