/*
 * A TextView that draws its text in the appfont.otf font from the app's assets; each constructor
 * calls the platform constructor first and then applies the font, so inflated and coded views
 * match.
 */
package com.renrevia.voicenotestext.Util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {

	public MyTextView(Context context) {
		super(context);
		applyAppFont();
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAppFont();
	}

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAppFont();
	}

	/**
	 * Runs after the super call so that getContext() and the view exist when the typeface is set.
	 */
	private void applyAppFont() {
		Typeface myTypeface = Typeface.createFromAsset(getContext()
				.getAssets(), "appfont.otf");
		setTypeface(myTypeface);
	}

}
