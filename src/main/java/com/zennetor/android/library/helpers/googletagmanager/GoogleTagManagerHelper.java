/*
 * Wraps the Tag Manager data layer for the app. Events go out as "metric" pushes.
 * setCustomDimension pushes a value and remembers its name, so that purgeSessionCustomDimensions
 * can later push null for it, while purgeHitCustomDimensions nulls the fixed per-hit keys. Each
 * push fetches the data layer through TagManager.getInstance for the given context.
 * addUtmParameters touches no data layer and only builds a URL.
 */
package com.zennetor.android.library.helpers.googletagmanager;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.zennetor.android.library.R;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Google Tag Manager: the container to load, events and custom dimensions in the data layer, and
 * the tracking parameters of shared links.
 */
public class GoogleTagManagerHelper {

	/**
	 * The Tag Manager console issues the container id; none is set here.
	 */
	private static final String GOOGLE_TAG_MANAGER_ID = "";

	/**
	 * Page values that each openScreen and metric event pushes. They describe one hit, so they are
	 * cleared before the next one.
	 */
	private static final String[] HIT_CUSTOM_DIMENSIONS = { "page_name", "page_type", "storefront_name",
			"department_name", "category_name", "subcategory_name", "product_brand_name", "product_brand_id",
			"product_primary_category_id" };

	/**
	 * Dimensions set with setCustomDimension (the customer id). They stay in the data layer for the
	 * next hit and are cleared after it.
	 */
	private static final Set<String> _sessionCustomDimensions = new LinkedHashSet<>();

	public static String getGoogleTagManagerId() {
		return GOOGLE_TAG_MANAGER_ID;
	}

	/**
	 * Raw resource of the container used until the published one is loaded.
	 */
	public static int getDefaultContainer() {
		return R.raw.gtm_default_container;
	}

	public static void setCustomDimension(Context context, String name, String value) {
		// Adding a name here and the purge's copy-and-clear lock the same set. A name added during
		// a purge is therefore either cleared by that purge or kept for the next one.
		synchronized (_sessionCustomDimensions) {
			// The set keeps each name once, so setting the same dimension again adds no second
			// purge entry.
			_sessionCustomDimensions.add(name);
		}
		TagManager.getInstance(context).getDataLayer().push(DataLayer.mapOf(name, value));
	}

	public static void purgeHitCustomDimensions(Context context) {
		purge(context, HIT_CUSTOM_DIMENSIONS);
	}

	public static void purgeSessionCustomDimensions(Context context) {
		String[] names;
		synchronized (_sessionCustomDimensions) {
			// The names are copied and cleared under the lock and pushed outside it, so the
			// data-layer call never holds the lock.
			names = _sessionCustomDimensions.toArray(new String[0]);
			_sessionCustomDimensions.clear();
		}
		purge(context, names);
	}

	/**
	 * A null value removes the key from the data layer.
	 */
	private static void purge(Context context, String[] names) {
		// An empty list pushes nothing. This happens, for example, on a session purge when no
		// dimension was set.
		if (names.length == 0) {
			return;
		}
		// HashMap accepts null values, which lets one push clear every named key in a single
		// update.
		Map<String, Object> update = new HashMap<>();
		for (String name : names) {
			update.put(name, null);
		}
		TagManager.getInstance(context).getDataLayer().push(update);
	}

	/**
	 * Adds the campaign tracking parameters to a URL; the values are URL-encoded.
	 */
	public static String addUtmParameters(String url, String cmMmc, String source, String medium, String content, String campaign) {
		// Each parameter is appended, so a parameter already in the URL ends up there twice. A URL
		// ending in ?a=1 becomes ?a=1&cm_mmc=...&utm_source=... in the order shown.
		return Uri.parse(url).buildUpon()
				.appendQueryParameter("cm_mmc", cmMmc)
				.appendQueryParameter("utm_source", source)
				.appendQueryParameter("utm_medium", medium)
				.appendQueryParameter("utm_content", content)
				.appendQueryParameter("utm_campaign", campaign)
				.build().toString();
	}

	public static void trackEvent(Context context, String category, String action, String label) {
		// Every event sends the value as the string "0"; only the category, action and label vary.
		TagManager.getInstance(context).getDataLayer().pushEvent("metric", DataLayer.mapOf(
				"metrics_event_category", category,
				"metrics_event_action", action,
				"metrics_event_label", label,
				"metrics_event_value", "0"));
	}
}
