/*
 * Inherits WebViewIntentHelper only to use its protected keys, so it reads exactly the extras that
 * setWebPID and setImageName wrote. Missing values come back as 0 or the empty string.
 */
package com.zennetor.android.library.intents;

import android.content.Intent;

/**
 * Reads the product and its images from the intent of the product screen, as the web view
 * extras set them.
 */
public class ProdZoomIntentHlpr extends WebViewIntentHelper {

	public ProdZoomIntentHlpr(Intent intent) {
		super(intent);
	}

	/**
	 * The product's web id, or 0 when none was set.
	 */
	public int getWebPID() {
		return getIntent().getIntExtra(WEBVIEW_INTENT_CONSTANT_WEB_PID, 0);
	}

	/**
	 * The product's images joined with '+', or "".
	 */
	public String getImageList() {
		return getNonNullStringExtra(WEBVIEW_INTENT_CONSTANT_IMAGE_LIST);
	}

	/**
	 * The empty string when no image name was set.
	 */
	public String getImageName() {
		return getNonNullStringExtra(WEBVIEW_INTENT_CONSTANT_IMAGE_NAME);
	}
}
