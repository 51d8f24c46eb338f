/*
 * Static setup and pause hooks for the WebView CookieManager. init turns on cookie acceptance and
 * creates the CookieSyncManager, and onPause flushes the cookies.
 */
package com.zennetor.android.library.helpers.cookie;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.zennetor.android.library.helpers.base.HSNBase;

/**
 * The cookie store: the web views' cookie jar (where sign-in leaves its cookies), which the API
 * calls send.
 */
public class HSNCookie {

	@SuppressWarnings("deprecation")
	public static void init() {
		// HSNBase.init must run first, because createInstance below receives the stored
		// application.
		CookieManager.getInstance().setAcceptCookie(true);
		// BaseActDialog stops the cookie sync whenever a screen pauses.
		CookieSyncManager.createInstance(HSNBase.getApp());
	}

	public static void onPause() {
		// Write the cookies to storage, so they outlive the process.
		CookieManager.getInstance().flush();
	}
}
