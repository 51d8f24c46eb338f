/*
 * Carries the settings response as it is parsed into an object made with these field defaults, so
 * a key missing from the response keeps its empty or false value. Only getters are exposed, so
 * after parsing the rest of the app can only read the settings.
 */
package com.zennetor.android.library.helpers.settings;

import com.google.gson.annotations.SerializedName;

/**
 * The app's settings as the API sends them (GET <api>/api/settings).
 */
public class AppSettings {

	@SerializedName("GoogleAnalyticsId")
	private String googleAnalyticsId = "";

	@SerializedName("SplashScreenOverride")
	private String splashScreenOverride = "";

	@SerializedName("LessmanExperienceEnabled")
	private boolean lessmanExperienceEnabled = false;

	@SerializedName("LessmanTaxonomyIds")
	private String lessmanTaxonomyIds = "";

	@SerializedName("KindleReviewPrompt")
	private String kindleReviewPrompt = "";

	@SerializedName("AndroidReviewPrompt")
	private String androidReviewPrompt = "";

	public String getGoogleAnalyticsId() {
		return googleAnalyticsId;
	}

	public String getSplashScreenOverride() {
		return splashScreenOverride;
	}

	public boolean getLessmanExperienceEnabled() {
		return lessmanExperienceEnabled;
	}

	/**
	 * Comma-separated, upper-case taxonomy ids.
	 */
	public String getLessmanTaxonomyIds() {
		return lessmanTaxonomyIds;
	}

	/**
	 * The app versions whose Kindle build asks for a review.
	 */
	public String getKindleReviewPrompt() {
		return kindleReviewPrompt;
	}

	/**
	 * The app versions whose Android build asks for a review.
	 */
	public String getAndroidReviewPrompt() {
		return androidReviewPrompt;
	}
}
