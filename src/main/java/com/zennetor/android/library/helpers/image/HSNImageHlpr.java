/*
 * Static image loading on the shared Volley queue, plus a cache of grey placeholder drawables, one
 * per image recipe. init must run before the placeholder and onPause methods, because the cache
 * starts null; onPause empties it. The lazy loader tags the widget with its URL, so a late answer
 * for an older URL is ignored.
 */
package com.zennetor.android.library.helpers.image;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.LruCache;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.zennetor.android.library.enumerator.ImageRecipe;
import com.zennetor.android.library.helpers.volley.VolleySingleton;
import com.zennetor.android.library.widgets.images.BaseImageWidget;
import com.zennetor.android.library.widgets.images.ProductImageWidget;

/**
 * Image loading: a memory cache of the drawables shown for images that are missing.
 */
public class HSNImageHlpr {

	private static final int MISSING_IMAGE_COLOR = Color.LTGRAY;

	private static LruCache<ImageRecipe, Drawable.ConstantState> _missingImages = null;

	public static void init() {
		// The cache holds as many entries as there are recipes, so every recipe's placeholder fits
		// and none is evicted while the cache is in use.
		_missingImages = new LruCache<ImageRecipe, Drawable.ConstantState>(ImageRecipe.values().length);
	}

	public static void onPause() {
		_missingImages.evictAll();
	}

	/**
	 * A plain grey shape at the recipe's size, shown where a product image failed to load.
	 */
	public static Drawable loadMissingImageDrawable_5_8_0(ImageRecipe recipe) {
		// Keeping the ConstantState rather than the drawable lets each caller get its own drawable
		// from newDrawable with shared state, so bounds set by one view don't move another.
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

	/**
	 * Fetches the image in the background and shows it in the widget; a failure goes to the
	 * widget's callback. A widget given a newer URL meanwhile (a recycled grid cell) keeps that.
	 */
	public static void loadLazyImageByFullUrl_5_8_0(final ProductImageWidget imageWidget, final String fullUrl) {
		// The tag is set before the request goes out, so a later call on the same widget
		// overwrites it. Both callbacks compare against this tag.
		imageWidget.setTag(fullUrl);
		// In the request below, a maximum width and height of 0 mean no downscaling, and RGB_565
		// decodes at two bytes a pixel with no alpha.
		ImageRequest request = new ImageRequest(fullUrl, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				if (fullUrl.equals(imageWidget.getTag())) {
					imageWidget.setImageBitmap(bitmap);
				}
			}
		}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				BaseImageWidget.ImageCallback callback = imageWidget.getImageCallback();
				// The callback is told only when the widget still expects this URL and a callback
				// is set.
				if (fullUrl.equals(imageWidget.getTag()) && callback != null) {
					callback.imageFailedLoad(fullUrl);
				}
			}
		});
		VolleySingleton.getInstance(imageWidget.getContext()).addToRequestQueue(request);
	}
}
