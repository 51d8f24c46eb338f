package com.zennetor.android.library.helpers.image;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.LruCache;

import com.zennetor.android.library.enumerator.ImageRecipe;

/**
 * Image loading: a memory cache of the drawables shown for images that are missing.
 */
public class HSNImageHlpr {

	private static final int MISSING_IMAGE_COLOR = Color.LTGRAY;

	private static LruCache<ImageRecipe, Drawable.ConstantState> _missingImages = null;

	public static void init() {
		_missingImages = new LruCache<ImageRecipe, Drawable.ConstantState>(ImageRecipe.values().length);
	}

	public static void onPause() {
		_missingImages.evictAll();
	}

	/**
	 * A plain grey shape at the recipe's size, shown where a product image failed to load.
	 */
	public static Drawable loadMissingImageDrawable_5_8_0(ImageRecipe recipe) {
		Drawable.ConstantState state = _missingImages.get(recipe);
		if (state == null) {
			GradientDrawable drawable = new GradientDrawable();
			drawable.setColor(MISSING_IMAGE_COLOR);
			drawable.setSize(recipe.width(), recipe.height());
			state = drawable.getConstantState();
			_missingImages.put(recipe, state);
		}
		return state.newDrawable();
	}
}
