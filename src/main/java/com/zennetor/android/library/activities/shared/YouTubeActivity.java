/*
 * Creates an HSNWebView2 from the intent and places it through addPage, which subclasses override
 * to arrange it differently. The web view is paused together with the activity.
 */
package com.zennetor.android.library.activities.shared;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zennetor.android.library.R;
import com.zennetor.android.library.activities.BaseActivity;
import com.zennetor.android.library.widgets.webview.HSNWebView2;

/**
 * A video page, with the drawer: the page that the intent's web view URL names. A page that
 * closes its window closes the screen. The tablet product page shows its page the same way.
 */
public class YouTubeActivity extends BaseActivity {

	private HSNWebView2 _webView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nav_drawer);
	}

	@Override
	protected void attachViews() {
		_webView = new HSNWebView2(this, ViewGroup.LayoutParams.MATCH_PARENT, false, new HSNWebView2.HSNWebViewListener() {
			@Override
			public boolean onClick(View view) {
				return false;
			}

			@Override
			public void onCloseWebView() {
				finish();
			}

			@Override
			public void onGoBack(String hrefUrl) {
			}
		});
		_webView.load(getIntent());
		// addPage runs after load is called, so the view may be placed while its content is still
		// loading.
		addPage(_webView);
	}

	/**
	 * Puts the loaded page in the content frame.
	 */
	protected void addPage(HSNWebView2 webView) {
		((ViewGroup) findViewById(R.id.content_frame)).addView(webView);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// _webView is null if attachViews has not run yet.
		if (_webView != null) {
			_webView.onPause();
		}
	}
}
