/*
 * Records whether the push opt-in was shown and whether the user accepted it, both false until
 * written. The prompted flag is only set here and never cleared, while the two setters can flip
 * the wish flag either way.
 */
package com.zennetor.android.library.helpers.prefs;

/**
 * The push opt-in prompt and the user's answer to it.
 */
public class HSNPrefsPush extends HSNPrefs {

	private static final String PREF_PUSH_PROMPTED = "push_prompted";
	private static final String PREF_PUSH_USER_WANTS = "push_user_wants";

	public static boolean getIsPushPrompted() {
		return getPrefs().getBoolean(PREF_PUSH_PROMPTED, false);
	}

	public static void setPushPrompted() {
		getPrefs().edit().putBoolean(PREF_PUSH_PROMPTED, true).apply();
	}

	public static boolean getPushUserWants() {
		return getPrefs().getBoolean(PREF_PUSH_USER_WANTS, false);
	}

	public static void setPushUserWants() {
		getPrefs().edit().putBoolean(PREF_PUSH_USER_WANTS, true).apply();
	}

	public static void setPushUserNotWants() {
		getPrefs().edit().putBoolean(PREF_PUSH_USER_WANTS, false).apply();
	}
}
