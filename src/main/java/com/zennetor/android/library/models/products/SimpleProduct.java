/*
 * Gson fills the numeric web id, the suggested variant and the default image name; the id is 0 and
 * the strings null when their keys are absent.
 */
package com.zennetor.android.library.models.products;

import com.google.gson.annotations.SerializedName;

/**
 * A product as a link to its page names it.
 */
public class SimpleProduct {

	@SerializedName("WebPID")
	private int _webPID;

	@SerializedName("SuggestedVariant")
	private String _suggestedVariant;

	@SerializedName("DefaultImageName")
	private String _defaultImageName;

	public int getWebPID() {
		return _webPID;
	}

	public String getSuggestedVariant() {
		return _suggestedVariant;
	}

	public String getDefaultImageName() {
		return _defaultImageName;
	}
}
