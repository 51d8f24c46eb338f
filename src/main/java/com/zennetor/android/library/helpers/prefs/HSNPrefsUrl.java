/*
 * Gives the API base URL from preferences, empty when unset, which the URL builders prefix to
 * their paths.
 */
package com.zennetor.android.library.helpers.prefs;

/**
 * Where the API is: the base URL setting of the environment. Nothing in the code names a host,
 * so the API is the one this setting names (the stub API server in tests and runs).
 */
public class HSNPrefsUrl extends HSNPrefs {

	public static final String PREF_API_URL = "api_url::ENV::";

	public static String getHSNApiUrl() {
		return getPrefs().getString(PREF_API_URL, "");
	}
}
