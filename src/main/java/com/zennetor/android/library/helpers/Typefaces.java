/*
 * Caches typefaces by asset path for the whole process, so repeated lookups reuse one object.
 */
package com.zennetor.android.library.helpers;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Fonts from the app's assets, each loaded once and then shared.
 */
public class Typefaces {

	private static final Map<String, Typeface> _typefaces = new HashMap<>();

	public static synchronized Typeface get(Context ctx, String assetPath) {
		Typeface typeface = _typefaces.get(assetPath);
		// A miss loads the font from the application's assets and stores it under the path; a path
		// missing from assets makes createFromAsset throw.
		if (typeface == null) {
			typeface = Typeface.createFromAsset(ctx.getApplicationContext().getAssets(), assetPath);
			_typefaces.put(assetPath, typeface);
		}
		return typeface;
	}
}
