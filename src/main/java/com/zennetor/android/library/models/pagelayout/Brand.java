/*
 * Gson fills the id from the "Id" key; it stays null when that key is absent.
 */
package com.zennetor.android.library.models.pagelayout;

import com.google.gson.annotations.SerializedName;

/**
 * A product's brand; the id is numeric.
 */
public class Brand {

	@SerializedName("Id")
	private String _id;

	public String getId() {
		return _id;
	}
}
