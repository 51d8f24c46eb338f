/*
 * Reads and writes typed extras of one Intent under fixed string keys. Every setter writes
 * straight into that Intent and every getter reads from it, so helpers built on the sending and
 * the receiving side of the same intent see the same values. Subclasses reach the Intent through
 * getIntent and reuse getNonNullStringExtra for their string defaults. The getters here return
 * null when a key was never set.
 */
package com.zennetor.android.library.intents;

import android.content.Intent;

import com.zennetor.android.library.enumerator.LinkType;

/**
 * Wraps an Intent; the subclasses keep their values as its extras, so they travel with the intent
 * to the screen it starts.
 */
public class BaseIntentHelper {
	/**
	 * Keys must stay distinct across all helpers, because subclasses write into the same extras
	 * bundle and a clash would overwrite another helper's value.
	 */
	private static final String BASE_INTENT_CONSTANT_LINK_TYPE = "BASE::IC::LINK_TYPE";
	private static final String BASE_INTENT_CONSTANT_IS_POPUP = "BASE::IC::IS_POPUP";
	private static final String BASE_INTENT_CONSTANT_COREMETRICS_PI = "CoreMetricsIntent::PI";
	private static final String BASE_INTENT_CONSTANT_COREMETRICS_CG = "CoreMetricsIntent::CG";
	private static final String BASE_INTENT_CONSTANT_COREMETRICS_SE = "CoreMetricsIntent::SE";

	private final Intent _intent;

	/**
	 * The helper keeps no copy of the Intent, so the caller's Intent is changed in place by every
	 * setter.
	 */
	public BaseIntentHelper(Intent intent) {
		_intent = intent;
	}

	public Intent getIntent() {
		return _intent;
	}

	/**
	 * The string extra, or "" when it is not set.
	 */
	public String getNonNullStringExtra(String key) {
		String value = _intent.getStringExtra(key);
		return value != null ? value : "";
	}

	/**
	 * The link type that opened the screen, or null when none was set.
	 */
	public LinkType getLinkType() {
		return (LinkType) _intent.getSerializableExtra(BASE_INTENT_CONSTANT_LINK_TYPE);
	}

	public void setLinkType(LinkType linkType) {
		_intent.putExtra(BASE_INTENT_CONSTANT_LINK_TYPE, linkType);
	}

	/**
	 * Show the screen as a popup over the current one.
	 */
	public void setIsPopup(boolean isPopup) {
		_intent.putExtra(BASE_INTENT_CONSTANT_IS_POPUP, isPopup);
	}

	public String getCoreMetricsPi() {
		return _intent.getStringExtra(BASE_INTENT_CONSTANT_COREMETRICS_PI);
	}

	public void setCoreMetricsPi(String pi) {
		_intent.putExtra(BASE_INTENT_CONSTANT_COREMETRICS_PI, pi);
	}

	public String getCoreMetricsCg() {
		return _intent.getStringExtra(BASE_INTENT_CONSTANT_COREMETRICS_CG);
	}

	public void setCoreMetricsCg(String cg) {
		_intent.putExtra(BASE_INTENT_CONSTANT_COREMETRICS_CG, cg);
	}

	public void setCoreMetricsSe(String se) {
		_intent.putExtra(BASE_INTENT_CONSTANT_COREMETRICS_SE, se);
	}
}
