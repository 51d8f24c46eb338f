/*
 * Reads and writes the extras of a browse or search request on one Intent. A sender fills in the
 * refinement, title, sort, search term and flags, URL, promo id and deep link parameters, and the
 * receiving grid reads them back. PageLayoutIntentHelper extends this class so it can also read
 * the protected search keys. String getters here return null when the extra is missing; only the
 * sort has a fallback.
 */
package com.zennetor.android.library.intents;

import android.content.Intent;

import com.zennetor.android.library.enumerator.ProductGridSortType;

/**
 * Extras of a refinement (browse or search) request: what to show, how to sort and filter it, and
 * where the request came from.
 */
public class RefinementIntentHelper extends BaseIntentHelper {
	/**
	 * Private keys are reachable only through this class's accessors; the three protected keys
	 * below are shared with subclasses.
	 */
	private static final String REFINEMENT_INTENT_CONSTANT_REFINEMENT = "REFINEMENT::IC::REFINEMENT";
	private static final String REFINEMENT_INTENT_CONSTANT_TITLE = "REFINEMENT::IC::TITLE";
	private static final String REFINEMENT_INTENT_CONSTANT_SORT = "REFINEMENT::IC::SORT";
	private static final String REFINEMENT_INTENT_CONSTANT_URL = "REFINEMENT::IC::URL";
	private static final String REFINEMENT_INTENT_CONSTANT_PROMO_ID = "REFINEMENT::IC::PROMO_ID";
	private static final String REFINEMENT_INTENT_CONSTANT_REFERRER = "REFINEMENT::IC::REFERRER";
	private static final String REFINEMENT_INTENT_CONSTANT_STORE_ID = "REFINEMENT::IC::STORE_ID";
	private static final String REFINEMENT_INTENT_CONSTANT_DEEPLINK_PARMS = "REFINEMENT::IC::DEEPLINK_PARMS";
	/** Also read by PageLayoutIntentHelper. */
	protected static final String REFINEMENT_INTENT_CONSTANT_SEARCH_TERM = "REFINEMENT::IC::SEARCH_TERM";
	/**
	 * Written by setIsSearchRequest and read by PageLayoutIntentHelper.getIsSearchRequest, with
	 * false as the default.
	 */
	protected static final String REFINEMENT_INTENT_CONSTANT_IS_SEARCH_REQUEST = "REFINEMENT::IC::IS_SEARCH_REQUEST";
	/**
	 * Written by setSearchRequestType; a null type is stored as a null extra.
	 */
	protected static final String REFINEMENT_INTENT_CONSTANT_SEARCH_REQUEST_TYPE = "REFINEMENT::IC::SEARCH_REQUEST_TYPE";

	public RefinementIntentHelper(Intent intent) {
		super(intent);
	}

	/**
	 * Null when no refinement was set; unlike the search term, it gets no empty-string default.
	 */
	public String getRefinement() {
		return getIntent().getStringExtra(REFINEMENT_INTENT_CONSTANT_REFINEMENT);
	}

	public void setRefinement(String refinement) {
		getIntent().putExtra(REFINEMENT_INTENT_CONSTANT_REFINEMENT, refinement);
	}

	public void setTitle(String title) {
		getIntent().putExtra(REFINEMENT_INTENT_CONSTANT_TITLE, title);
	}

	/**
	 * The sort set on the intent, or the default sort when none is.
	 */
	public ProductGridSortType getProductGridSortType() {
		// A missing extra gives null from getSerializableExtra, which the next line replaces; a
		// value of another type under this key would fail the cast.
		ProductGridSortType sortType = (ProductGridSortType) getIntent().getSerializableExtra(REFINEMENT_INTENT_CONSTANT_SORT);
		return sortType != null ? sortType : ProductGridSortType.getDefault();
	}

	public void setProductGridSortType(ProductGridSortType sortType) {
		getIntent().putExtra(REFINEMENT_INTENT_CONSTANT_SORT, sortType);
	}

	public void setSearchTerm(String searchTerm) {
		getIntent().putExtra(REFINEMENT_INTENT_CONSTANT_SEARCH_TERM, searchTerm);
	}

	/**
	 * Decides how PageLayoutIntentHelper.getIsSearchRequest answers; without this call, that
	 * getter reads false.
	 */
	public void setIsSearchRequest(boolean isSearchRequest) {
		getIntent().putExtra(REFINEMENT_INTENT_CONSTANT_IS_SEARCH_REQUEST, isSearchRequest);
	}

	/**
	 * The kind of suggestion the search came from; may be null.
	 */
	public void setSearchRequestType(String searchRequestType) {
		getIntent().putExtra(REFINEMENT_INTENT_CONSTANT_SEARCH_REQUEST_TYPE, searchRequestType);
	}

	public void setUrl(String url) {
		getIntent().putExtra(REFINEMENT_INTENT_CONSTANT_URL, url);
	}

	/**
	 * The promo id of the grid's products, or null.
	 */
	public String getPromoID() {
		return getIntent().getStringExtra(REFINEMENT_INTENT_CONSTANT_PROMO_ID);
	}

	public void setPromoID(String promoId) {
		getIntent().putExtra(REFINEMENT_INTENT_CONSTANT_PROMO_ID, promoId);
	}

	public String getReferrer() {
		return getIntent().getStringExtra(REFINEMENT_INTENT_CONSTANT_REFERRER);
	}

	public String getStoreId() {
		return getIntent().getStringExtra(REFINEMENT_INTENT_CONSTANT_STORE_ID);
	}

	/**
	 * Stored as one string, exactly as passed.
	 */
	public void setDeepLinkParms(String deepLinkParms) {
		getIntent().putExtra(REFINEMENT_INTENT_CONSTANT_DEEPLINK_PARMS, deepLinkParms);
	}
}
