/*
 * Joins site paths onto the API base URL from the environment preference, putting exactly one
 * slash between them when the path lacks its own.
 */
package com.zennetor.android.library.helpers;

import android.net.Uri;

import com.zennetor.android.library.helpers.prefs.HSNPrefsUrl;

/**
 * Full URLs from paths, on the base URL of the environment setting (HSNPrefsUrl).
 */
public class UrlHlpr {

	public static String addBaseHsnApiUrl(String path) {
		// Example: base B with "api/x" gives "B/api/x", and with "/api/x" also "B/api/x". A
		// trailing slash on the base is not trimmed.
		return HSNPrefsUrl.getHSNApiUrl() + (path.startsWith("/") ? "" : "/") + path;
	}

	public static String addBaseMobileApiUrl(String path) {
		return addBaseHsnApiUrl(path);
	}

	/**
	 * A link with no scheme, such as "/watch/program-guide" or "signin", is a path of the site and
	 * gets the base URL; a full URL is kept.
	 */
	public static String checkHsnUrl(String url) {
		// A null url is returned as null, and a url with any scheme is returned unchanged.
		if (url != null && Uri.parse(url).getScheme() == null) {
			return addBaseHsnApiUrl(url);
		}
		return url;
	}
}
