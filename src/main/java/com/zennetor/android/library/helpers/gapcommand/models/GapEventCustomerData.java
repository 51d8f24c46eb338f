/*
 * Gson model of the customer data that comes with a gap event. Each SerializedName key matches the
 * page's JSON, and a key the page leaves out stays null.
 */
package com.zennetor.android.library.helpers.gapcommand.models;

import com.google.gson.annotations.SerializedName;

/**
 * The customer data a web page sends with a registered or logged-in gap event.
 */
public class GapEventCustomerData {

	@SerializedName("NextUrl")
	private String _nextUrl;

	@SerializedName("CustomerId")
	private String _customerId;

	@SerializedName("Email")
	private String _email;

	@SerializedName("FirstName")
	private String _firstName;

	public String getNextUrl() {
		return _nextUrl;
	}

	public String getCustomerId() {
		return _customerId;
	}

	public String getEmail() {
		return _email;
	}

	public String getFirstName() {
		return _firstName;
	}
}
