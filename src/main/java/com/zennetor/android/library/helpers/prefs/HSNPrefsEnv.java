/*
 * Reads the selected API environment, stored by its constant name and Production when unset.
 */
package com.zennetor.android.library.helpers.prefs;

import com.zennetor.android.library.enumerator.Environment;

/**
 * The API environment chosen in the settings. Keys holding "::ENV::" are environment settings:
 * the open screens refresh when one changes.
 */
public class HSNPrefsEnv extends HSNPrefs {

	public static final String PREF_API_ENVIRONMENT = "api_environment::ENV::";

	public static Environment getHSNAPIEnvironment() {
		// A stored name that is not a constant of Environment makes valueOf throw.
		return Environment.valueOf(getPrefs().getString(PREF_API_ENVIRONMENT, Environment.Production.name()));
	}
}
