/*
 * Two static image helpers: one adds an image recipe to an image URL, the other turns base64 text
 * into a bitmap scaled to a given size.
 */
package com.zennetor.android.library.helpers.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.zennetor.android.library.enumerator.ImageRecipe;
import com.zennetor.android.library.helpers.UrlHlpr;

public class HSNImageHelper {

	/**
	 * The image's URL at the recipe's size, which the image server takes as a query value; a
	 * site-relative path gets the base URL.
	 */
	public static String GetImageUrlWithRecipe(ImageRecipe recipe, String imageUri) {
		String url = UrlHlpr.checkHsnUrl(imageUri);
		// The recipe's constant name is joined with & when the URL already has a query and with ?
		// otherwise, so a URL ending in ?id=4 becomes ...?id=4&recipe= followed by that name.
		return String.format("%s%srecipe=%s", url, url.contains("?") ? "&" : "?", recipe.name());
	}

	/**
	 * A base64 image scaled to the size, or null when it can't be decoded.
	 */
	public static Bitmap DecodeBase64Image(String base64, int width, int height) {
		try {
			// Base64.decode throws IllegalArgumentException on bad input. Both that and bytes that
			// are no image end in null.
			byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			if (bitmap == null) {
				return null;
			}
			// The last argument turns on filtering, so the scaled image is smoothed.
			return Bitmap.createScaledBitmap(bitmap, width, height, true);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
