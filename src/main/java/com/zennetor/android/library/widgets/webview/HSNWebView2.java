package com.zennetor.android.library.widgets.webview;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.zennetor.android.library.features.sharing.SharingHelper;
import com.zennetor.android.library.helpers.UrlHlpr;
import com.zennetor.android.library.helpers.deeplink.DeepLinker;
import com.zennetor.android.library.helpers.gapcommand.GapCommandHelper;
import com.zennetor.android.library.helpers.gapcommand.gapevent.GapEventHelper;
import com.zennetor.android.library.helpers.gapcommand.gapevent.GapEventListener;
import com.zennetor.android.library.intents.WebViewIntentHelper;

/**
 * A web view of the app (with its JavaScript interfaces and the checkout bridge) that loads the
 * page a web view intent names and keeps the page's links inside it. A page that closes its
 * window closes the web view through the listener. The page's gap:// commands and hsnapp:// links
 * go to their handlers instead of loading.
 */
public class HSNWebView2 extends FrameLayout {

	/**
	 * Told of taps on the web view, and of a page that asks to close or to go back.
	 */
	public interface HSNWebViewListener extends HSNWebViewTouch.WebViewTouchListener {
		void onCloseWebView();

		void onGoBack(String hrefUrl);
	}

	private final HSNWebViewContainer _container;

	/**
	 * @param size the web view's width and height as layout sizes (e.g. WRAP_CONTENT)
	 * @param disableInsideTouch taps go to the listener instead of the page
	 */
	public HSNWebView2(Context context, int size, boolean disableInsideTouch, final HSNWebViewListener listener) {
		super(context);
		// The container owns the web view this layout displays.
		_container = new HSNWebViewContainer(context, disableInsideTouch, listener);
		_container.getWebView().setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Split on '/' as the handlers read it: gap://command/value/value...
				String[] parts = url.split("/");
				if (url.startsWith("hsnapp://")) {
					// Opened from a page, neither from the splash nor from an inbox message.
					new DeepLinker().execute(view.getContext(), url, "", false, null);
				} else if (!url.startsWith("gap://")) {
					// Returning false lets the web view load every other URL itself.
					return false;
				} else if (parts[2].equalsIgnoreCase("share")) {
					SharingHelper.processSharingGapCommand(view.getContext(), parts);
				} else if (parts[2].equalsIgnoreCase("taglocalytics") || parts[2].equalsIgnoreCase("goto")) {
					// One handler serves both commands, and the flag tells it the command was
					// goto.
					GapCommandHelper.handleTagLocalytics(parts, parts[2].equalsIgnoreCase("goto"));
				} else if (parts[2].equalsIgnoreCase("event")) {
					new GapEventHelper(parts, new GapEventListener() {
						@Override
						public void onNextUrl(String nextUrl, String event) {
							// The next URL passes through checkHsnUrl before the container loads
							// it.
							_container.loadUrl(UrlHlpr.checkHsnUrl(nextUrl));
						}
					});
				}
				// Reached for hsnapp links and for every gap command, known or not, so none of
				// them loads as a page; an unknown command is simply dropped.
				return true;
			}
		});
		// A page's window.close() asks the listener to close the web view.
		_container.getWebView().setWebChromeClient(new WebChromeClient() {
			@Override
			public void onCloseWindow(WebView window) {
				listener.onCloseWebView();
			}
		});
		// The same size serves as width and height, for example MATCH_PARENT for both.
		addView(_container.getWebView(), new LayoutParams(size, size));
	}

	public void load(Intent intent) {
		// The container gets the intent before it loads the intent's URL.
		_container.setWebViewIntent(intent);
		_container.loadUrl(new WebViewIntentHelper(intent).getUrl());
	}

	public void reloadCurrentUrl() {
		_container.reloadUrl();
	}

	public void onPause() {
		_container.onPause();
	}

	public void onResume() {
		_container.onResume();
	}

	public boolean canGoBack() {
		return _container.getWebView().canGoBack();
	}

	public void goBack() {
		_container.getWebView().goBack();
	}
}
