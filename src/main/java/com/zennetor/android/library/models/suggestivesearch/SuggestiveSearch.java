/*
 * Maps a suggestion response through Gson, taking the query text from "Query" and the Suggestion
 * entries from "Suggestions". A missing "Suggestions" key leaves the list null rather than empty.
 */
package com.zennetor.android.library.models.suggestivesearch;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SuggestiveSearch {

    @SerializedName("Query")
    private String _query;

    @SerializedName("Suggestions")
    private List<Suggestion> _suggestions;
    
    public String getQuery() {
    	return _query;
    }
    
    public List<Suggestion> getSuggestions() {
    	return _suggestions;
    }

    public void setQuery(String query) {
        _query = query;
    }

    public void setSuggestions(List<Suggestion> suggestions) {
        _suggestions = suggestions;
    }
}
