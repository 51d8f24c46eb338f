/*
 * Gson fills the name from "Name"; the web id carries no SerializedName, so a "WebPID" key does
 * not fill it and setWebPID sets it.
 */
package com.zennetor.android.library.models.products;

import com.google.gson.annotations.SerializedName;

/**
 * One image of a product.
 */
public class ProductDetailImage {

	@SerializedName("Name")
	private String _name;

	private int _webPID;

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public void setWebPID(int webPID) {
		_webPID = webPID;
	}
}
