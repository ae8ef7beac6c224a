/*
 * A TextView that draws its text in the b.ttf font from the app's assets; each of the three
 * constructors lets the platform build the view first and then applies the font, so the view looks
 * the same whether it is inflated from a layout or built in code.
 */
package com.renrevia.voicenotestext.Util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyBoldTextView extends TextView {

    public MyBoldTextView(Context context) {
        super(context);
        applyBoldFont();
    }

    public MyBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyBoldFont();
    }

    public MyBoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyBoldFont();
    }

    /**
     * Loads the typeface from assets again for every instance, because nothing here caches it.
     */
    private void applyBoldFont() {
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(),
                "b.ttf");
        setTypeface(myTypeface);
    }

}
