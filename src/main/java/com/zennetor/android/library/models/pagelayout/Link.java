/*
 * Gson fills the address from "Uri"; it stays null when absent.
 */
package com.zennetor.android.library.models.pagelayout;

import com.google.gson.annotations.SerializedName;

/**
 * A link or image address.
 */
public class Link {

	@SerializedName("Uri")
	private String _uri;

	public String getUri() {
		return _uri;
	}
}
