package com.garbero.live.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RobotoThinFontTextView extends AppCompatTextView {

    public RobotoThinFontTextView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public RobotoThinFontTextView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        applyTypeface();
    }

    /**
     * The asset is read for each new view and a missing file throws. Fake bold is drawn on top of
     * the Thin face.
     */
    private void applyTypeface(){
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/Roboto-Thin.ttf");
        getPaint().setFakeBoldText(true);
        setTypeface(typeface);
    }
}
