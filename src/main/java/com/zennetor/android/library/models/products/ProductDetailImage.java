package com.zennetor.android.library.models.products;

import com.google.gson.annotations.SerializedName;

/**
 * One image of a product.
 */
public class ProductDetailImage {

	@SerializedName("Name")
	private String _name;

	@SerializedName("WebPID")
	private int _webPID;

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public int getWebPID() {
		return _webPID;
	}

	public void setWebPID(int webPID) {
		_webPID = webPID;
	}
}
