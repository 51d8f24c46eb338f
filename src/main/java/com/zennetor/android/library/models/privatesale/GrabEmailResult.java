/*
 * Gson fills the success flag and the error messages; the array is null, not empty, when "Errors"
 * is absent.
 */
package com.zennetor.android.library.models.privatesale;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to an e-mail address sent for a private-sale promo.
 */
public class GrabEmailResult {

	@SerializedName("Success")
	private boolean _success;

	@SerializedName("Errors")
	private String[] _errors;

	public boolean getSuccess() {
		return _success;
	}

	public String[] getErrors() {
		return _errors;
	}
}
