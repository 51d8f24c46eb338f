/*
 * Holds one formatted link string; isValidDeeplink is true only when that string is non-null and
 * non-empty.
 */
package com.zennetor.android.library.models.branchio;

/**
 * The app-scheme link that a Branch link's parameters lead to.
 */
public class BranchDeeplinkModel {

	private final String _formattedDeepLink;

	public BranchDeeplinkModel(String formattedDeepLink) {
		_formattedDeepLink = formattedDeepLink;
	}

	public boolean isValidDeeplink() {
		return _formattedDeepLink != null && _formattedDeepLink.length() > 0;
	}

	public String getFormattedDeepLink() {
		return _formattedDeepLink;
	}
}
