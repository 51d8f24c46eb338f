/*
 * Reads and writes a push message's sent date and message id as string extras on the wrapped
 * Intent, adding to the web-view helper. Each getter and its setter share one key, so a value
 * stored by the setter is what the getter later reads back.
 */
package com.zennetor.android.library.intents;

import android.content.Intent;

public class PushWebViewIntentHelper extends WebViewIntentHelper {
	protected static final String PUSHWEBVIEW_INTENT_CONSTANT_SENT_DATE = "WEBVIEW::IC::SENT_DATE";
	protected static final String PUSHWEBVIEW_INTENT_CONSTANT_MESSAGE_ID = "WEBVIEW::IC::MESSAGE_ID";

	public PushWebViewIntentHelper(Intent intent) {
		super(intent);
	}
	
	/**
	 * The empty-value behaviour is whatever the inherited getNonNullStringExtra gives.
	 */
	public String getSentDate() {
		return getNonNullStringExtra(PUSHWEBVIEW_INTENT_CONSTANT_SENT_DATE);
	}
	
	/**
	 * This writes straight into the Intent that getIntent returns, and a later call replaces the
	 * earlier value.
	 */
	public void setSentDate(String value) {
		getIntent().putExtra(PUSHWEBVIEW_INTENT_CONSTANT_SENT_DATE, value);
	}
	
	public String getMessageId() {
		return getNonNullStringExtra(PUSHWEBVIEW_INTENT_CONSTANT_MESSAGE_ID);
	}
	
	public void setMessageId(String value) {
		getIntent().putExtra(PUSHWEBVIEW_INTENT_CONSTANT_MESSAGE_ID, value);
	}
}
