/*
 * Dialog-style activity showing a bordered web view with a close button over its top-right corner.
 * Each instance bumps a shared popup counter in onCreate and keeps the new value. In onResume it
 * finishes if the counter has since moved, so an older popup that regains focus after a newer one
 * opened closes itself. Results from child activities either reload the page or walk a back count
 * carried in the result intent. The page loads here once the count runs out; otherwise the result
 * is passed further up. The back key moves through web history before falling back to default
 * handling.
 */
package com.zennetor.android.library.activities.shared;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennetor.android.library.R;
import com.zennetor.android.library.activities.BaseDialog;
import com.zennetor.android.library.helpers.act.HSNAct;
import com.zennetor.android.library.helpers.api.BackgroundHlpr;
import com.zennetor.android.library.helpers.log.HSNLog;
import com.zennetor.android.library.helpers.screen.HSNResHlpr;
import com.zennetor.android.library.intents.BaseIntentHelper;
import com.zennetor.android.library.intents.WebViewIntentHelper;
import com.zennetor.android.library.models.Dimen;
import com.zennetor.android.library.widgets.images.IconImage;
import com.zennetor.android.library.widgets.webview.HSNWebView2;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WebViewDialogAct extends BaseDialog {
	
	private HSNWebView2 _hsnWebViewOnly = null;
	/**
	 * Fixed view id so the inner layout's LEFT_OF and BELOW rules can refer to the close button.
	 */
	private int CLOSE_BTN_LAYOUT_ID = 332324324;
	private int _myPopupCount = 0;
	
	@Override
	protected void onHandleNewIntent(Intent intent) {
		BaseIntentHelper intHlpr = new BaseIntentHelper(intent);

		// Only web-view link intents reload the page; other link types are ignored.
		switch (intHlpr.getLinkType()) {
		case WebViewLink:
			HSNLog.logDebugMessage2("WebViewDialogAct", "onHandleNewIntent");
			_hsnWebViewOnly.load(getIntent());
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 5475 reloads the current page. Request 5476 with result 6400 carries a back
		// count: 2 becomes 1 and is passed on, while 1 becomes 0 and loads here.
		if (requestCode == 5475) {
			_hsnWebViewOnly.reloadCurrentUrl();
		} else if (requestCode == 5476) {
			if (resultCode == 6400) {
				WebViewIntentHelper backIntent = new WebViewIntentHelper(data);
				
				int backCount = backIntent.getStackGoBackCount();
				backCount--;
				
				backIntent.setStackGoBackCount(backCount);
				
				if (backCount <= 0) {
					_hsnWebViewOnly.load(data);
				} else {
					setBackResult(data);
				}			
			}
		}
	}
	
	/**
	 * At the bottom of the stack (count of zero or less) the target loads here. Otherwise the
	 * result is returned with code 6400, and the parent repeats the same handling.
	 */
	private void setBackResult(Intent data) {
		WebViewIntentHelper myIntent = new WebViewIntentHelper(getIntent());
		int myStackCount = myIntent.getStackCount();
		if (myStackCount <= 0) {
			_hsnWebViewOnly.load(data);
		} else {
			setResult(6400, data);
			finish();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();			
		if (_hsnWebViewOnly != null) {
			_hsnWebViewOnly.onResume();
		}
		 if (_myPopupCount != HSNAct.getWebViewPopupCount()) {
			 finish();
		 }
	}
	
	@Override
	protected void attachViews() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 HSNAct.incWebViewPopupCount();
		 _myPopupCount = HSNAct.getWebViewPopupCount();
		 
		RelativeLayout mainLayout = new RelativeLayout(this);
		mainLayout.setBackgroundColor(Color.TRANSPARENT);
		
		IconImage closeBtn = new IconImage(this, true, -1);
		closeBtn.setId(CLOSE_BTN_LAYOUT_ID);
		
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View btn) {
				finish();
			}
		});

		// Close button size is density-scaled from 40. Example: size 60 px gives space 40, 20 px
		// left and bottom padding, and -40 px margins that pull the inner layout up and right
		// under the button.
		int size = HSNResHlpr.getDensityOnlyLayoutDimenInt(40);
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(size, size);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		mainLayout.addView(closeBtn, relParams);
		closeBtn.setDimen(new Dimen(40, 40));
		closeBtn.setImageDrawable2(getResources().getDrawable(R.drawable.close_icon));
		int space = (size * 2) / 3;
		
		LinearLayout innerLayout = new LinearLayout(this);
		innerLayout.setBackgroundColor(Color.TRANSPARENT);
		innerLayout.setPadding(space / 2, 0, 0, space / 2);
		relParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		relParams.addRule(RelativeLayout.LEFT_OF, CLOSE_BTN_LAYOUT_ID);
		relParams.addRule(RelativeLayout.BELOW, CLOSE_BTN_LAYOUT_ID);
		relParams.setMargins(0, -space, -space, 0);		
		
		mainLayout.addView(innerLayout, relParams);
		
		_hsnWebViewOnly = new HSNWebView2(this, ViewGroup.LayoutParams.WRAP_CONTENT, false, getHSNWebViewListener());
		
		// The border width is used for both the stroke and the padding, so page content does not
		// draw under the stroke.
		int border = HSNResHlpr.getScreenSizeLayoutDimenInt(2, HSNResHlpr.getAppScreenSizeMultipler2());
		
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.TRANSPARENT);
		background.setStroke(border, Color.DKGRAY);
		
		BackgroundHlpr.setBackgroundDrawable(_hsnWebViewOnly, background);
		_hsnWebViewOnly.load(getIntent());
		
		_hsnWebViewOnly.setPadding(border, border, border, border);
		
		innerLayout.addView(_hsnWebViewOnly, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		// Raised so the button draws above the web view that its negative margins make it overlap.
		closeBtn.bringToFront();
		
		setContentView(mainLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		// Touches outside the dialog do not dismiss it; only the close button, the listener or
		// back handling do.
		setFinishOnTouchOutside(false);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		if (_hsnWebViewOnly != null) { 
			_hsnWebViewOnly.onPause();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyDownHandled = false;
        // Back walks the web view's history while it can go back; otherwise the default key
        // handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && _hsnWebViewOnly != null && _hsnWebViewOnly.canGoBack()) {
            _hsnWebViewOnly.goBack();
            isKeyDownHandled = true;
        } else {
        	isKeyDownHandled = super.onKeyDown(keyCode, event);
        }
        
        return isKeyDownHandled;
    }
	
	/**
	 * Clicks are left unconsumed, a close request from the page finishes the dialog, and go-back
	 * requests are ignored.
	 */
	public HSNWebView2.HSNWebViewListener getHSNWebViewListener() {
		return new HSNWebView2.HSNWebViewListener() {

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
		};
	}
}
