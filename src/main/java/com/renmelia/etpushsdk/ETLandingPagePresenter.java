/*
 * Shows a web page named in the launching intent's extras, inside a vertical layout that may also
 * hold a DONE button. onCreate reads the address from "_x" or, failing that, "_od", and keeps it
 * only if isWebUrl accepts its scheme. A kept address is loaded into a WebView added below any
 * button. Otherwise no WebView is created and the title explains that no website URL was found.
 */
package com.renmelia.etpushsdk;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.renmelia.etpushsdk.f.k;

public class ETLandingPagePresenter extends Activity {
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle("Loading...");
		
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		root.setGravity(Gravity.CENTER);
		
		// The button is added before the WebView, so when k.a() is true it appears above the page.
		if (k.a()) {
			addDoneButton(root);
		}
		
		String url = null;

		// "_x" is checked first, so if both keys are present the "_od" value is ignored.
		if (getIntent().getExtras().containsKey("_x")) {
			url = getIntent().getExtras().getString("_x");
		}
		else if (getIntent().getExtras().containsKey("_od")) {
			url = getIntent().getExtras().getString("_od");
		}
		else {
			setTitle("No website URL found in payload.");
		}
		
		if (url != null && !isWebUrl(url)) {
			setTitle("No website URL found in payload.");
			url = null;
		}
		
		if (url != null) {		
			WebView web = new WebView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// This 0.9 weight and the button's 0.1 weight share the layout's vertical space.
			params.weight = 0.9f;
			web.setLayoutParams(params);
			web.getSettings().setAllowFileAccess(false);
			web.loadUrl(url);
			web.getSettings().setJavaScriptEnabled(true);
			root.addView(web);
			web.setWebViewClient(new q(this));
		}
		
		setContentView(root);
	}
	
	private static boolean isWebUrl(String url) {
		String scheme = Uri.parse(url.trim()).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}
	
	/**
	 * Returns null without adding anything when root is null.
	 */
	private Button addDoneButton(LinearLayout root) {
		if (root == null) {
			return null;
		}
		Button bt = new Button(this);
		bt.setText("DONE");					
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,	LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.LEFT;
		params.weight = 0.1f;
		bt.setLayoutParams(params);
		bt.setOnClickListener(new s(this));
		root.addView(bt);
		return bt;
	}

}
