/*
 * Adds the product view extra and a SortType-to-grid-sort conversion on top of the refinement
 * extras, and reads the protected search keys back with defaults of false and the empty string.
 */
package com.zennetor.android.library.intents;

import android.content.Intent;

import com.zennetor.android.library.enumerator.ProductGridSortType;
import com.zennetor.android.library.enumerator.SortType;

/**
 * Extras of a page layout or product grid screen. It is a refinement request, so the grid reads
 * here what RefinementIntentHelper wrote.
 */
public class PageLayoutIntentHelper extends RefinementIntentHelper {
	private static final String PAGELAYOUT_INTENT_CONSTANT_PRODUCT_VIEW = "PAGELAYOUT::IC::PRODUCT_VIEW";

	public PageLayoutIntentHelper(Intent intent) {
		super(intent);
	}

	/**
	 * Grid or list view of the products.
	 */
	public void setProductView(int productView) {
		getIntent().putExtra(PAGELAYOUT_INTENT_CONSTANT_PRODUCT_VIEW, productView);
	}

	/**
	 * A deep link's sort; it is the grid sort with the same API value.
	 */
	public void setSort(SortType sort) {
		// Passes sort.getSort() to ProductGridSortType.fromSort and overwrites the refinement sort
		// extra with the result. If fromSort returns null, getProductGridSortType later falls back
		// to the default sort. sort itself must not be null.
		setProductGridSortType(ProductGridSortType.fromSort(sort.getSort()));
	}

	public boolean getIsSearchRequest() {
		return getIntent().getBooleanExtra(REFINEMENT_INTENT_CONSTANT_IS_SEARCH_REQUEST, false);
	}

	public String getSearchTermValue() {
		return getNonNullStringExtra(REFINEMENT_INTENT_CONSTANT_SEARCH_TERM);
	}
}
