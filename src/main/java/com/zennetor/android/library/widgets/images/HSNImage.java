/*
 * Provides a BaseImageWidget with no failed-load callback. Its public setImageReceipe lets callers
 * set the image recipe, which the base class keeps protected.
 */
package com.zennetor.android.library.widgets.images;

import android.content.Context;

import com.zennetor.android.library.enumerator.ImageRecipe;

/**
 * An image of the app that is not a product's (a host, an icon).
 */
public class HSNImage extends BaseImageWidget {

	public HSNImage(Context context, boolean densityOnly, float screenSizeMultiplier) {
		super(context, null, densityOnly, screenSizeMultiplier);
	}

	public void setImageReceipe(ImageRecipe recipe) {
		setImageRecipe(recipe);
	}
}
