/*
 * Sets up recent-suggestion storage in the constructor, which calls getAuthority before subclass
 * fields are initialized, so that method must not depend on them.
 */
package com.zennetor.android.library.providers;

import android.content.SearchRecentSuggestionsProvider;

/**
 * The recent searches that the search view suggests. The app's provider names its authority; the
 * modes are those that SearchHelper saves the queries with and BaseActDialog clears them with.
 */
public abstract class SearchSuggestionProvider extends SearchRecentSuggestionsProvider {

	public SearchSuggestionProvider() {
		setupSuggestions(getAuthority(), DATABASE_MODE_QUERIES | DATABASE_MODE_2LINES);
	}

	protected abstract String getAuthority();
}
