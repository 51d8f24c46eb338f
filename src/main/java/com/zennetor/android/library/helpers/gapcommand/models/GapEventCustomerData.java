package com.zennetor.android.library.helpers.gapcommand.models;

import com.google.gson.annotations.SerializedName;

/**
 * The customer data a web page sends with a registered or logged-in gap event.
 */
public class GapEventCustomerData {

	@SerializedName("NextUrl")
	private String _nextUrl;

	public String getNextUrl() {
		return _nextUrl;
	}
}
