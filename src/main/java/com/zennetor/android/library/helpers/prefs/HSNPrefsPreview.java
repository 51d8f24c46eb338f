/*
 * Reads the two preview settings as raw strings, each empty when unset; the key suffix marks them
 * as environment settings, and nothing here parses or checks the date.
 */
package com.zennetor.android.library.helpers.prefs;

/**
 * Page-layout preview settings: a future date to preview layouts at, and an A/B test code.
 */
public class HSNPrefsPreview extends HSNPrefs {

	public static final String PREF_PREVIEW_DATE = "preview_date::ENV::";
	public static final String PREF_PREVIEW_AB_CODE = "preview_ab_code::ENV::";

	public static String getPageLayoutPreviewDateString() {
		return getPrefs().getString(PREF_PREVIEW_DATE, "");
	}

	public static String getPreviewABCode() {
		return getPrefs().getString(PREF_PREVIEW_AB_CODE, "");
	}
}
