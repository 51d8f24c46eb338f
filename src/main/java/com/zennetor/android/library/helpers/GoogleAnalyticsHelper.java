/*
 * Keeps this installation's analytics client id in private preferences and hands out the AdWords
 * conversion constants.
 */
package com.zennetor.android.library.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Google Analytics and AdWords ids of the app.
 */
public class GoogleAnalyticsHelper {

	private static final String PREFS_NAME = "GoogleAnalyticsHelper";
	private static final String PREF_CLIENT_ID = "ga_client_id";

	/**
	 * The AdWords console issues the conversion id and label; none is set here.
	 */
	private static final String GOOGLE_ADWORDS_CONVERSION_ID = "";
	private static final String GOOGLE_ADWORDS_APP_INSTALL_CONVERSION_LABEL = "";

	/**
	 * The analytics client id of this installation: made once, then kept in the app's
	 * preferences.
	 */
	public static synchronized String getGATracker(Context context) {
		// synchronized keeps two first calls from each making and storing a different id.
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String clientId = prefs.getString(PREF_CLIENT_ID, "");
		if (clientId.isEmpty()) {
			clientId = UUID.randomUUID().toString();
			// apply writes to disk in the background, while the in-memory preferences already hold
			// the id, so the next call reads the same value.
			prefs.edit().putString(PREF_CLIENT_ID, clientId).apply();
		}
		return clientId;
	}

	public static String getGoogleAdWordsConversionId() {
		return GOOGLE_ADWORDS_CONVERSION_ID;
	}

	public static String getGoogleAdwordsAppInstallConversionLabel() {
		return GOOGLE_ADWORDS_APP_INSTALL_CONVERSION_LABEL;
	}
}
