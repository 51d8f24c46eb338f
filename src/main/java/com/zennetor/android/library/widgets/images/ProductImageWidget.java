/*
 * Provides a BaseImageWidget that may report failed loads to its callback, and that sets its
 * recipe and pixel size together through setImagePlaceHolder.
 */
package com.zennetor.android.library.widgets.images;

import android.content.Context;

import com.zennetor.android.library.enumerator.ImageRecipe;
import com.zennetor.android.library.models.Dimen;

/**
 * A product's image.
 */
public class ProductImageWidget extends BaseImageWidget {

	public ProductImageWidget(Context context, ImageCallback imageCallback, boolean densityOnly, float screenSizeMultiplier) {
		super(context, imageCallback, densityOnly, screenSizeMultiplier);
	}

	/**
	 * Takes the recipe the image is loaded at and reserves its size in pixels before the image
	 * arrives. Either may be null.
	 */
	public void setImagePlaceHolder(ImageRecipe recipe, Dimen dimen) {
		setImageRecipe(recipe);
		// The size is used as pixels with no scaling, and null returns the view to normal
		// measuring.
		setPixelDimen(dimen);
	}
}
