package com.zennetor.android.library.helpers;

import android.content.Context;
import android.graphics.Typeface;

import com.zennetor.android.library.enumerator.AvalonFontType;

import java.util.EnumMap;
import java.util.Map;

/**
 * The app's fonts from assets/fonts, each loaded once.
 */
public class HSNTypefaces {

	private static final Map<AvalonFontType, Typeface> _typefaces = new EnumMap<>(AvalonFontType.class);

	public static Typeface getHsnFontMedium(Context ctx) {
		return get(ctx, AvalonFontType.Medium);
	}

	public static Typeface getHsnFontBold(Context ctx) {
		return get(ctx, AvalonFontType.Bold);
	}

	public static Typeface getHsnFontSemiBold(Context ctx) {
		return get(ctx, AvalonFontType.Demi);
	}

	private static synchronized Typeface get(Context ctx, AvalonFontType fontType) {
		Typeface typeface = _typefaces.get(fontType);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(ctx.getApplicationContext().getAssets(), "fonts/" + fontType);
			_typefaces.put(fontType, typeface);
		}
		return typeface;
	}
}
