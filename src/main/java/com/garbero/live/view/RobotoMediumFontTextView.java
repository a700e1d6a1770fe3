/*
 * Text view drawn in the Roboto Medium font from the app's assets, with fake bold enabled on its
 * paint. The two-argument constructor delegates with defStyle 0 to the three-argument one.
 */
package com.garbero.live.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RobotoMediumFontTextView extends AppCompatTextView {

    public RobotoMediumFontTextView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public RobotoMediumFontTextView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        applyTypeface();
    }

    private void applyTypeface(){
        // Loaded anew for every instance; createFromAsset throws if the asset is missing.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/Roboto-Medium.ttf");
        getPaint().setFakeBoldText(true);
        setTypeface(typeface);
    }
}
