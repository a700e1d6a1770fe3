package com.garbero.live.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RobotoRegularFontTextView extends AppCompatTextView {

    public RobotoRegularFontTextView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public RobotoRegularFontTextView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        applyTypeface();
    }

    /**
     * The asset is read for each new view and a missing file throws. Fake bold is drawn on top of
     * the Regular face.
     */
    private void applyTypeface(){
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/Roboto-Regular.ttf");
        getPaint().setFakeBoldText(true);
        setTypeface(typeface);
    }
}
