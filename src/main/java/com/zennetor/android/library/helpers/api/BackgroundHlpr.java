/*
 * Uses setBackgroundDrawable below JELLY_BEAN and setBackground from then on, so callers use one
 * call on every API level.
 */
package com.zennetor.android.library.helpers.api;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * Sets a view's background with the call its API level has.
 */
public class BackgroundHlpr {

	@SuppressWarnings("deprecation")
	public static void setBackgroundDrawable(View view, Drawable drawable) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackgroundDrawable(drawable);
		} else {
			view.setBackground(drawable);
		}
	}
}
