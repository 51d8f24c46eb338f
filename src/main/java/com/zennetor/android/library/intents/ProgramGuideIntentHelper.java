/*
 * Carries the show's network, URL date, start time and end time between screens as four string
 * extras. Each getter turns a missing extra into the empty string, so readers never see null.
 * Setters store whatever they receive, and even a null passed to one of them reads back as empty.
 */
package com.zennetor.android.library.intents;

import android.content.Intent;

/**
 * Extras of a program guide detail: the network and the time range of the show.
 */
public class ProgramGuideIntentHelper extends BaseIntentHelper {
	private static final String PROGRAMGUIDE_INTENT_CONSTANT_NETWORK = "PROGRAMGUIDE::IC::NETWORK";
	private static final String PROGRAMGUIDE_INTENT_CONSTANT_URL_DATE = "PROGRAMGUIDE::IC::URL_DATE";
	private static final String PROGRAMGUIDE_INTENT_CONSTANT_START_TIME = "PROGRAMGUIDE::IC::START_TIME";
	private static final String PROGRAMGUIDE_INTENT_CONSTANT_END_TIME = "PROGRAMGUIDE::IC::END_TIME";

	public ProgramGuideIntentHelper(Intent intent) {
		super(intent);
	}

	/**
	 * The network of the show, or "" when none was set.
	 */
	public String getNetwork() {
		return getNonNullStringExtra(PROGRAMGUIDE_INTENT_CONSTANT_NETWORK);
	}

	public void setNetwork(String network) {
		getIntent().putExtra(PROGRAMGUIDE_INTENT_CONSTANT_NETWORK, network);
	}

	/**
	 * The date is kept exactly as the caller formatted it; nothing here parses or checks it.
	 */
	public String getUrlDate() {
		return getNonNullStringExtra(PROGRAMGUIDE_INTENT_CONSTANT_URL_DATE);
	}

	public void setUrlDate(String urlDate) {
		getIntent().putExtra(PROGRAMGUIDE_INTENT_CONSTANT_URL_DATE, urlDate);
	}

	/**
	 * Start and end are stored independently as text, so nothing here checks that the start comes
	 * before the end.
	 */
	public String getStartTime() {
		return getNonNullStringExtra(PROGRAMGUIDE_INTENT_CONSTANT_START_TIME);
	}

	public void setStartTime(String startTime) {
		getIntent().putExtra(PROGRAMGUIDE_INTENT_CONSTANT_START_TIME, startTime);
	}

	public String getEndTime() {
		return getNonNullStringExtra(PROGRAMGUIDE_INTENT_CONSTANT_END_TIME);
	}

	public void setEndTime(String endTime) {
		getIntent().putExtra(PROGRAMGUIDE_INTENT_CONSTANT_END_TIME, endTime);
	}
}
