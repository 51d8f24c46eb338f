/*
 * Builds API request headers from the shared header set plus the cookies the web view cookie store
 * holds for the API base URL, so requests carry the same session as the web pages.
 */
package com.zennetor.android.library.helpers.volley;

import android.webkit.CookieManager;

import com.zennetor.android.library.helpers.api.HttpHlpr;
import com.zennetor.android.library.helpers.prefs.HSNPrefsUrl;

import java.util.Map;

public class VolleyHelper {

	private static final String COOKIE_HEADER = "Cookie";

	/**
	 * The app's API headers, and the cookies that the web views hold for the API's site (the
	 * signed-in session).
	 */
	public static Map<String, String> getApiHeadersWithCookies() {
		Map<String, String> headers = HttpHlpr.getHeaders();
		String cookies = CookieManager.getInstance().getCookie(HSNPrefsUrl.getHSNApiUrl());
		if (cookies != null) {
			// No Cookie header is added when the cookie manager has none for that URL.
			headers.put(COOKIE_HEADER, cookies);
		}
		return headers;
	}
}
