package com.zennetor.android.library.helpers.cookie;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.zennetor.android.library.helpers.base.HSNBase;

import java.net.CookieHandler;

/**
 * The cookie store. The web views' cookie jar (where sign-in leaves its cookies) is the one the
 * API calls send; direct connections keep their own cookies in java.net's store.
 */
public class HSNCookie {

	@SuppressWarnings("deprecation")
	public static void init() {
		CookieManager.getInstance().setAcceptCookie(true);
		// BaseActDialog stops the cookie sync whenever a screen pauses.
		CookieSyncManager.createInstance(HSNBase.getApp());

		if (CookieHandler.getDefault() == null) {
			CookieHandler.setDefault(new java.net.CookieManager());
		}
	}

	public static void onPause() {
		// Write the cookies to storage, so they outlive the process.
		CookieManager.getInstance().flush();
	}
}
