/*
 * Provides a sans-serif TextView whose one-argument setTextSize takes mdpi units and passes them
 * on as dips. The size is multiplied by the screen-size multiple unless density only is set.
 */
package com.zennetor.android.library.widgets.text;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView in a sans typeface whose text sizes are given in mdpi units: scaled by the density
 * only, or by the density and the screen-size multiple.
 */
public class SansTextView extends TextView {

	private final boolean _densityOnly;
	private final float _screenSizeMultiplier;

	public SansTextView(Context context, boolean densityOnly) {
		// A multiple of 1 leaves sizes as given, whichever flag is set.
		this(context, densityOnly, 1f);
	}

	public SansTextView(Context context, boolean densityOnly, float screenSizeMultiplier) {
		super(context);
		_densityOnly = densityOnly;
		_screenSizeMultiplier = screenSizeMultiplier;
		setTypeface(Typeface.SANS_SERIF);
	}

	@Override
	public void setTextSize(float mdpiSize) {
		// For example, 10 with a multiple of 1.5 becomes 15 dip, or 10 dip with density only; the
		// platform then applies the density.
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, _densityOnly ? mdpiSize : mdpiSize * _screenSizeMultiplier);
	}
}
