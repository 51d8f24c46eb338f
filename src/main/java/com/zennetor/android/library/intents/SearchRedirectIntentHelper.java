/*
 * Stores a search query on the given Intent at construction, so the sender builds the helper once
 * and needs no setter.
 */
package com.zennetor.android.library.intents;

import android.content.Intent;

/**
 * Carries a search query to the screen that asked for the search (the program guide).
 */
public class SearchRedirectIntentHelper extends BaseIntentHelper {
	private static final String SEARCHREDIRECT_INTENT_CONSTANT_QUERY = "SEARCHREDIRECT::IC::QUERY";

	public SearchRedirectIntentHelper(Intent intent, String query) {
		super(intent);
		intent.putExtra(SEARCHREDIRECT_INTENT_CONSTANT_QUERY, query);
	}
}
