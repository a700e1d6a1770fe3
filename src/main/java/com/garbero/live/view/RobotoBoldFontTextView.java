/*
 * Text view drawn in the Roboto Bold font from the app's assets, with fake bold also enabled on
 * its paint. The two-argument constructor delegates with defStyle 0.
 */
package com.garbero.live.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RobotoBoldFontTextView extends AppCompatTextView {

    public RobotoBoldFontTextView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public RobotoBoldFontTextView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        applyTypeface();
    }

    private void applyTypeface(){
        // Loaded anew for every instance; createFromAsset throws if the asset is missing.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/Roboto-Bold.ttf");
        getPaint().setFakeBoldText(true);
        setTypeface(typeface);
    }
}
