/*
 * Wraps the one WebView passed to newInstance. It configures the view for the app's pages,
 * supplies a default chrome client and forwards lifecycle and load calls to the view.
 */
package com.zennetor.android.library.helpers.api;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings and calls of one WebView of the app.
 */
public class WebViewHlpr {

	private final WebView _webView;

	private WebViewHlpr(WebView webView) {
		_webView = webView;
	}

	public static WebViewHlpr newInstance(WebView webView) {
		return new WebViewHlpr(webView);
	}

	/**
	 * The app's pages need JavaScript and DOM storage, and are laid out to the view's width.
	 */
	public void setupWebSettings() {
		WebSettings settings = _webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// A wide viewport follows the page's viewport meta tag, and overview mode zooms out so the
		// page fits the view's width.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
	}

	/**
	 * A chrome client lets the pages show their JavaScript dialogs.
	 */
	public WebChromeClient getWebChromeClient() {
		// Each call returns a new default client.
		return new WebChromeClient();
	}

	public void onPause() {
		// Pauses the view's work. The host screen should pair this with onResume.
		_webView.onPause();
	}

	public void onResume() {
		_webView.onResume();
	}

	public void loadUrl(String url) {
		_webView.loadUrl(url);
	}
}
