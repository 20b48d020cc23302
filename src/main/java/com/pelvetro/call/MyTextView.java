/*
 * A TextView that sets the GIL.TTF font from assets in all three constructors, so it works both
 * from layouts and from code. Each instance builds a new Typeface, and Typeface.createFromAsset
 * throws if the asset is missing.
 */
package com.pelvetro.call;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MyTextView extends AppCompatTextView {

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        String fontName = "GIL.TTF";
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontName);
        setTypeface(typeface);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String fontName = "GIL.TTF";
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontName);
        setTypeface(typeface);
    }

    public MyTextView(Context context) {
        super(context);
        String fontName = "GIL.TTF";
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontName);
        setTypeface(typeface);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
