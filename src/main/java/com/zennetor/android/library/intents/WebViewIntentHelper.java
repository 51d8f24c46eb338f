/*
 * Reads and writes the extras of a web view screen on one Intent: the page URL, a special product
 * id, a search redirect flag, the stack depth and go-back counters, and product image data. The
 * protected keys for the web product id and the images are shared with ProdZoomIntentHlpr, which
 * reads on the product screen what setWebPID and setImageName wrote here. Missing ints read as 0,
 * and the URL reads as the empty string.
 */
package com.zennetor.android.library.intents;

import android.content.Intent;

/**
 * Extras of a web view screen: the page to load, the product it shows and its place in the stack
 * of popup web views.
 */
public class WebViewIntentHelper extends BaseIntentHelper {
	private static final String WEBVIEW_INTENT_CONSTANT_URL = "WEBVIEW::IC::URL";
	private static final String WEBVIEW_INTENT_CONSTANT_SPECIAL_PRODUCT_ID = "WEBVIEW::IC::SPECIAL_PRODUCT_ID";
	private static final String WEBVIEW_INTENT_CONSTANT_IS_SEARCH_REDIRECT = "WEBVIEW::IC::IS_SEARCH_REDIRECT";
	/**
	 * Read by getStackCount with a default of 0, so an intent without this extra counts as the
	 * first web view.
	 */
	private static final String WEBVIEW_INTENT_CONSTANT_STACK_COUNT = "WEBVIEW::IC::STACK_COUNT";
	private static final String WEBVIEW_INTENT_CONSTANT_STACK_GO_BACK_COUNT = "WEBVIEW::IC::STACK_GO_BACK_COUNT";
	/** Also read by ProdZoomIntentHlpr on the product screen's intent. */
	protected static final String WEBVIEW_INTENT_CONSTANT_WEB_PID = "WEBVIEW::IC::WEB_PID";
	protected static final String WEBVIEW_INTENT_CONSTANT_IMAGE_NAME = "WEBVIEW::IC::IMAGE_NAME";
	protected static final String WEBVIEW_INTENT_CONSTANT_IMAGE_LIST = "WEBVIEW::IC::IMAGE_LIST";

	public WebViewIntentHelper(Intent intent) {
		super(intent);
	}

	public String getUrl() {
		return getNonNullStringExtra(WEBVIEW_INTENT_CONSTANT_URL);
	}

	public void setUrl(String url) {
		getIntent().putExtra(WEBVIEW_INTENT_CONSTANT_URL, url);
	}

	public void setSpecialProductId(String specialProductId) {
		getIntent().putExtra(WEBVIEW_INTENT_CONSTANT_SPECIAL_PRODUCT_ID, specialProductId);
	}

	public void setIsSearchRedirect(boolean isSearchRedirect) {
		getIntent().putExtra(WEBVIEW_INTENT_CONSTANT_IS_SEARCH_REDIRECT, isSearchRedirect);
	}

	/**
	 * Depth of this web view in the popup stack; 0 for the first one.
	 */
	public int getStackCount() {
		return getIntent().getIntExtra(WEBVIEW_INTENT_CONSTANT_STACK_COUNT, 0);
	}

	/**
	 * How many stacked web views a back result still has to pass through.
	 */
	public int getStackGoBackCount() {
		return getIntent().getIntExtra(WEBVIEW_INTENT_CONSTANT_STACK_GO_BACK_COUNT, 0);
	}

	/**
	 * Overwrites any earlier count on the same Intent; a count of 0 reads the same as a count that
	 * was never set.
	 */
	public void setStackGoBackCount(int count) {
		getIntent().putExtra(WEBVIEW_INTENT_CONSTANT_STACK_GO_BACK_COUNT, count);
	}

	public void setWebPID(int webPID) {
		getIntent().putExtra(WEBVIEW_INTENT_CONSTANT_WEB_PID, webPID);
	}

	public void setImageName(String imageName) {
		getIntent().putExtra(WEBVIEW_INTENT_CONSTANT_IMAGE_NAME, imageName);
	}
}
