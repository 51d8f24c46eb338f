package com.zennetor.android.library.intents;

import android.content.Intent;

import com.zennetor.android.library.enumerator.SortType;

/**
 * Extras of a page layout or product grid screen. It is a refinement request, so the grid reads
 * here what RefinementIntentHelper wrote.
 */
public class PageLayoutIntentHelper extends RefinementIntentHelper {
	private static final String PAGELAYOUT_INTENT_CONSTANT_PRODUCT_VIEW = "PAGELAYOUT::IC::PRODUCT_VIEW";
	private static final String PAGELAYOUT_INTENT_CONSTANT_SORT = "PAGELAYOUT::IC::SORT";

	public PageLayoutIntentHelper(Intent intent) {
		super(intent);
	}

	/**
	 * Grid or list view of the products.
	 */
	public void setProductView(int productView) {
		getIntent().putExtra(PAGELAYOUT_INTENT_CONSTANT_PRODUCT_VIEW, productView);
	}

	public void setSort(SortType sort) {
		getIntent().putExtra(PAGELAYOUT_INTENT_CONSTANT_SORT, sort);
	}

	public boolean getIsSearchRequest() {
		return getIntent().getBooleanExtra(REFINEMENT_INTENT_CONSTANT_IS_SEARCH_REQUEST, false);
	}

	public String getSearchTermValue() {
		return getNonNullStringExtra(REFINEMENT_INTENT_CONSTANT_SEARCH_TERM);
	}
}
