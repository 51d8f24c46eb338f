/*
 * Holds the screen class a search should return to, and reads the recent-suggestions authority
 * from the application, which must be an HSNShopApp2 or the cast throws.
 */
package com.zennetor.android.library.helpers.search;

import com.zennetor.android.library.HSNShopApp2;
import com.zennetor.android.library.helpers.base.HSNBase;

/**
 * The search's recent-suggestions provider and the screen that a search returns to.
 */
public class HSNSearch
{
	private static Class<?> _searchRedirectAct = null;

	/**
	 * The screen that asked for the search, or null.
	 */
	public static Class<?> getSearchRedirectAct()
	{
		return _searchRedirectAct;
	}

	public static void clearSearchRedirectAct()
	{
		_searchRedirectAct = null;
	}

	public static String getSearchSuggestionProviderAuthority()
	{
		return ((HSNShopApp2) HSNBase.getApp()).getSearchSuggestionProviderAuthority2();
	}
}
