/*
 * Records the visit in the default shared preferences, then inflates the preference screen from
 * XML.
 */
package com.zennetor.android.library.activities.shared;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.zennetor.android.library.R;
import com.zennetor.android.library.helpers.prefs.HSNPrefs;

/**
 * The settings screen (LinkType.SettingsLink): the preferences of hsn_preferences. Once it has been
 * visited, BaseActDialog follows changes of the environment settings.
 */
@SuppressWarnings("deprecation")
public class SettingsAct extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The flag is written before the screen is built and apply saves it asynchronously, so
		// merely opening settings counts as a visit.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(HSNPrefs.PREF_BEEN_TO_PREFS, true).apply();
		addPreferencesFromResource(R.xml.hsn_preferences);
	}
}
