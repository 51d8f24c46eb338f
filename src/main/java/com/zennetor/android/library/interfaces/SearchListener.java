/*
 * Three outcomes of a search: results, no results, or cancelled.
 */
package com.zennetor.android.library.interfaces;

public interface SearchListener {

	void onErrorNoResult();

	void onCancel();

	void onSearchResult();
}
