/*
 * Reads and writes app-wide flags and strings in the default shared preferences of the
 * application, which the subclasses reach through the protected getPrefs(). Getters fall back to
 * fixed defaults when a key was never written. Setters store with apply(), so the write reaches
 * disk in the background while later reads in the same process already see it. The web view cache
 * check both reads and records the app version, which makes it the one getter with a side effect.
 */
package com.zennetor.android.library.helpers.prefs;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.zennetor.android.library.enumerator.ReviewPrompt;
import com.zennetor.android.library.helpers.base.HSNBase;

/**
 * The app's preferences, kept in the default shared preferences.
 */
public class HSNPrefs {

	/**
	 * Public, unlike the other keys, so code outside this class can refer to this key by name.
	 */
	public static final String PREF_BEEN_TO_PREFS = "been_to_prefs";
	private static final String PREF_WEBVIEW_CACHE_VERSION = "webview_cache_version";
	private static final String PREF_SPLASH_SCREEN_FILE_NAME = "splash_screen_file_name";
	private static final String PREF_IS_TESTING_LOG = "is_testing_log";
	private static final String PREF_REVIEW_PROMPT = "review_prompt";

	protected static SharedPreferences getPrefs() {
		return PreferenceManager.getDefaultSharedPreferences(HSNBase.getApp());
	}

	public static boolean getBeenToPrefs() {
		return getPrefs().getBoolean(PREF_BEEN_TO_PREFS, false);
	}

	public static void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		getPrefs().registerOnSharedPreferenceChangeListener(listener);
	}

	/**
	 * True once for each new app version: the web view cache is cleared after an upgrade.
	 */
	public static boolean getIsUpgradeWebViewCacheClear() {
		String version = "";
		try {
			// versionName can itself be null; String.valueOf below turns that into "null", so the
			// comparison and the stored value stay strings.
			version = HSNBase.getApp().getPackageManager().getPackageInfo(HSNBase.getApp().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// The running app always finds itself.
		}
		String cleared = getPrefs().getString(PREF_WEBVIEW_CACHE_VERSION, null);
		// Example: with version A stored and version A running, this gives false; after an upgrade
		// to version B the values differ, so B is stored and true is returned once. A first run
		// with nothing stored also returns true.
		if (String.valueOf(version).equals(cleared)) {
			return false;
		}
		getPrefs().edit().putString(PREF_WEBVIEW_CACHE_VERSION, String.valueOf(version)).apply();
		return true;
	}

	public static String getSplashScreenFileName() {
		return getPrefs().getString(PREF_SPLASH_SCREEN_FILE_NAME, "");
	}

	public static void setSplashScreenFileName(String name) {
		getPrefs().edit().putString(PREF_SPLASH_SCREEN_FILE_NAME, name).apply();
	}

	public static void setIsTestingLog(boolean value) {
		getPrefs().edit().putBoolean(PREF_IS_TESTING_LOG, value).apply();
	}

	public static ReviewPrompt getReviewPrompt() {
		// valueOf throws IllegalArgumentException if the stored string is not a constant name of
		// ReviewPrompt; setReviewPrompt stores name(), which keeps the two in step.
		return ReviewPrompt.valueOf(getPrefs().getString(PREF_REVIEW_PROMPT, ReviewPrompt.Prompt.name()));
	}

	public static void setReviewPrompt(ReviewPrompt state) {
		getPrefs().edit().putString(PREF_REVIEW_PROMPT, state.name()).apply();
	}
}
