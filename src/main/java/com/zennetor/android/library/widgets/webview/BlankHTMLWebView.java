/*
 * Holds one transparent WebView of a fixed width and height, with JavaScript on or off as asked.
 * getWebView hands out the view so callers can set it up further.
 */
package com.zennetor.android.library.widgets.webview;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * A plain web view on a transparent background, e.g. a grid's promo header, whose page the app
 * sizes through a script bridge.
 */
public class BlankHTMLWebView extends FrameLayout {

	private final WebView _webView;

	public BlankHTMLWebView(Context context, int width, int height, boolean javaScriptEnabled) {
		super(context);
		_webView = new WebView(context);
		_webView.setBackgroundColor(Color.TRANSPARENT);
		_webView.getSettings().setJavaScriptEnabled(javaScriptEnabled);
		// A plain WebViewClient keeps links the page follows loading in this view instead of an
		// outside browser.
		_webView.setWebViewClient(new WebViewClient());
		// Width and height are layout sizes, so pixels or constants such as MATCH_PARENT both
		// work.
		addView(_webView, new LayoutParams(width, height));
	}

	/**
	 * A grid promo is sized to its whole page, so it shows no scroll bars.
	 */
	public void setIsGridPromo(boolean isGridPromo) {
		_webView.setVerticalScrollBarEnabled(!isGridPromo);
		_webView.setHorizontalScrollBarEnabled(!isGridPromo);
	}

	public WebView getWebView() {
		return _webView;
	}

	public void loadUrl(String url) {
		_webView.loadUrl(url);
	}
}
