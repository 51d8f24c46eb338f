package com.zennetor.android.library.helpers.cookie;

import android.webkit.CookieManager;

import java.net.CookieHandler;

/**
 * The cookie store. The web views' cookie jar (where sign-in leaves its cookies) is the one the
 * API calls send; direct connections keep their own cookies in java.net's store.
 */
public class HSNCookie {

	public static void init() {
		CookieManager.getInstance().setAcceptCookie(true);

		if (CookieHandler.getDefault() == null) {
			CookieHandler.setDefault(new java.net.CookieManager());
		}
	}

	public static void onPause() {
		// Write the cookies to storage, so they outlive the process.
		CookieManager.getInstance().flush();
	}
}
