/*
 * Does all its work in the constructor: it checks the intent, records the term and hands off to
 * the product grid, telling the listener which way it ended.
 */
package com.zennetor.android.library.helpers.search;

import android.app.Activity;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.provider.SearchRecentSuggestions;

import com.zennetor.android.library.enumerator.LinkType;
import com.zennetor.android.library.helpers.link.LinkHlpr;
import com.zennetor.android.library.intents.PageLayoutIntentHelper;
import com.zennetor.android.library.interfaces.SearchListener;

/**
 * Runs the search that an intent describes: the term goes into the recent searches and the
 * product grid opens for it, which asks the search API.
 */
public class SearchHelper
{
	public SearchHelper(Activity activity, Intent intent, SearchListener listener)
	{
		PageLayoutIntentHelper intentHelper = new PageLayoutIntentHelper(intent);
		// Trimming makes a term of only spaces count as empty and keeps outer spaces out of the
		// stored recent search.
		String searchTerm = intentHelper.getSearchTermValue().trim();

		if (!intentHelper.getIsSearchRequest() || searchTerm.length() == 0)
		{
			listener.onErrorNoResult();
			return;
		}

		// The mode flags are those of the suggestions provider, which BaseActDialog clears with the
		// same flags.
		new SearchRecentSuggestions(activity, HSNSearch.getSearchSuggestionProviderAuthority(),
				SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES | SearchRecentSuggestionsProvider.DATABASE_MODE_2LINES)
				.saveRecentQuery(searchTerm, null);

		// The same intent is passed on, so the grid reads the same search extras; the listener
		// hears of success as soon as the grid is asked for, before any results exist.
		LinkHlpr.processLink(activity, LinkType.ProductsViewLink, false, intent);
		listener.onSearchResult();
	}
}
