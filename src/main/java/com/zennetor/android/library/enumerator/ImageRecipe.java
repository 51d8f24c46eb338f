/*
 * Four square recipes, declared smallest first, which is the order lookup relies on to return the
 * smallest fit.
 */
package com.zennetor.android.library.enumerator;

import com.zennetor.android.library.models.Dimen;

/**
 * Product image size recipes the image server offers, smallest first, with their pixel sizes.
 */
public enum ImageRecipe {
	icn45(45, 45),
	icn126(126, 126),
	icn250(250, 250),
	icn500(500, 500);

	private final int width;
	private final int height;

	private ImageRecipe(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int width() {
		return width;
	}

	public int height() {
		return height;
	}

	/**
	 * The smallest recipe that covers the size, or the largest recipe when none does.
	 */
	public static ImageRecipe lookup(Dimen dimen) {
		// For a 200 by 120 size, icn45 and icn126 are too narrow, so icn250 is returned. A 600 by
		// 600 size fits none and gets icn500.
		ImageRecipe[] recipes = values();
		for (ImageRecipe recipe : recipes) {
			if (recipe.width >= dimen.getWidth() && recipe.height >= dimen.getHeight())
				return recipe;
		}
		return recipes[recipes.length - 1];
	}
}
