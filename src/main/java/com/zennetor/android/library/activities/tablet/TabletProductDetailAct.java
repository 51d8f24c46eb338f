package com.zennetor.android.library.activities.tablet;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zennetor.android.library.R;
import com.zennetor.android.library.activities.BaseActivity;
import com.zennetor.android.library.activities.fragments.ProductZoomImageFragment;
import com.zennetor.android.library.widgets.webview.HSNWebView2;

/**
 * The product page on tablets, with the drawer: the product's images (the zoom fragment) beside the
 * page that the intent's web view URL names.
 */
public class TabletProductDetailAct extends BaseActivity {

	private HSNWebView2 _webView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nav_drawer);
	}

	@Override
	protected void attachViews() {
		LinearLayout layout = new LinearLayout(this);

		FrameLayout zoomFrame = new FrameLayout(this);
		zoomFrame.setId(R.id.product_zoom_frame);
		layout.addView(zoomFrame, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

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
		layout.addView(_webView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2));

		((ViewGroup) findViewById(R.id.content_frame)).addView(layout);
		getFragmentManager().beginTransaction().replace(R.id.product_zoom_frame, ProductZoomImageFragment.newInstance()).commit();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (_webView != null) {
			_webView.onPause();
		}
	}
}
