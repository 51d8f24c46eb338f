/*
 * Names the three font weights the app uses and loads each from the assets folder through the
 * shared Typefaces cache.
 */
package com.zennetor.android.library.helpers;

import android.content.Context;
import android.graphics.Typeface;

import com.zennetor.android.library.enumerator.AvalonFontType;

/**
 * The app's fonts, from assets/fonts.
 */
public class HSNTypefaces {

	public static Typeface getHsnFontMedium(Context ctx) {
		return get(ctx, AvalonFontType.Medium);
	}

	public static Typeface getHsnFontBold(Context ctx) {
		return get(ctx, AvalonFontType.Bold);
	}

	public static Typeface getHsnFontSemiBold(Context ctx) {
		return get(ctx, AvalonFontType.Demi);
	}

	private static Typeface get(Context ctx, AvalonFontType fontType) {
		// The asset path is "fonts/" followed by the AvalonFontType's string form, so that string
		// must match the file name in assets.
		return Typefaces.get(ctx, "fonts/" + fontType);
	}
}
