/*
 * Gson fills the capture flag and an e-mail address string; the flag is false and the address null
 * when their keys are absent.
 */
package com.zennetor.android.library.models.privatesale;

import com.google.gson.annotations.SerializedName;

/**
 * Whether a promo asks for the customer's e-mail address.
 */
public class ShowEmailPrompt {

	@SerializedName("ShowEmailCapture")
	private boolean _showEmailCapture;

	@SerializedName("EmailAddress")
	private String _emailAddress;

	public boolean getShowEmailCapture() {
		return _showEmailCapture;
	}

	public String getEmailAddress() {
		return _emailAddress;
	}
}
