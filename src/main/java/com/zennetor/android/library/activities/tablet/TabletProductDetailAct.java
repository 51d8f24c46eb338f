/*
 * Overrides addPage to put a zoom frame and the web view side by side. The zoom frame is then
 * filled with ProductZoomImageFragment.
 */
package com.zennetor.android.library.activities.tablet;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zennetor.android.library.R;
import com.zennetor.android.library.activities.fragments.ProductZoomImageFragment;
import com.zennetor.android.library.activities.shared.YouTubeActivity;
import com.zennetor.android.library.widgets.webview.HSNWebView2;

/**
 * The product page on tablets, with the drawer: the product's images (the zoom fragment) beside the
 * page that the intent's web view URL names, which shows as on the video page.
 */
public class TabletProductDetailAct extends YouTubeActivity {

	@Override
	protected void addPage(HSNWebView2 webView) {
		LinearLayout layout = new LinearLayout(this);

		FrameLayout zoomFrame = new FrameLayout(this);
		// The frame gets an id from resources so the fragment transaction below can find this view
		// created in code.
		zoomFrame.setId(R.id.product_zoom_frame);
		// A width of 0 with weights 1 and 2 shares the width by weight: the images get one third
		// and the page two thirds, for example 400 and 800 of 1200.
		layout.addView(zoomFrame, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		layout.addView(webView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2));

		((ViewGroup) findViewById(R.id.content_frame)).addView(layout);
		// The layout is added to the content frame first, so the frame id exists in the view tree
		// when the transaction runs.
		getFragmentManager().beginTransaction().replace(R.id.product_zoom_frame, ProductZoomImageFragment.newInstance()).commit();
	}
}
