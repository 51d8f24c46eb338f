/*
 * Binds the library search suggestion provider to this app, using this class's fully qualified
 * name as its authority.
 */
package com.zennetor.android.tablet.providers;

public class SearchSuggestionProvider extends com.zennetor.android.library.providers.SearchSuggestionProvider
{
    public static final String AUTHORITY = SearchSuggestionProvider.class.getName();

    @Override
    protected String getAuthority()
    {
        return AUTHORITY;
    }
}
