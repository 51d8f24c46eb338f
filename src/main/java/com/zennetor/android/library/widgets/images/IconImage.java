/*
 * Provides an HSNImage sized in mdpi units, which are converted to fixed pixels through
 * setPixelDimen.
 */
package com.zennetor.android.library.widgets.images;

import android.content.Context;

import com.zennetor.android.library.helpers.screen.HSNResHlpr;
import com.zennetor.android.library.models.Dimen;

/**
 * An icon-sized image.
 */
public class IconImage extends HSNImage {

	public IconImage(Context context, boolean densityOnly, float screenSizeMultiplier) {
		super(context, densityOnly, screenSizeMultiplier);
	}

	/**
	 * The icon's size in mdpi units.
	 */
	public void setDimen(Dimen dimen) {
		// With density only, width and height are each scaled on their own; otherwise the whole
		// Dimen goes to the screen-size helper together with this view's multiplier.
		if (_densityOnly) {
			setPixelDimen(new Dimen(HSNResHlpr.getDensityOnlyLayoutDimenInt(dimen.getWidth()), HSNResHlpr.getDensityOnlyLayoutDimenInt(dimen.getHeight())));
		} else {
			setPixelDimen(HSNResHlpr.getScreenSizeImageLayoutDimen(dimen, _screenSizeMultiplier));
		}
	}
}
