/*
 * Shows a CheckoutWebView, created fresh on each onCreate, as its whole content. A back press runs
 * the default activity handling first and then lets the view react through handleBack.
 */
package com.pelvinex.checkout.hybrid;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

/**
 * Activity that instantiates and sets up WebView for the hybrid plugin.
 */
public class CheckoutWebViewActivity extends Activity {
    private CheckoutWebView mCheckoutWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpWebView();
        setContentView(mCheckoutWebView);
    }

    private void setUpWebView() {
        mCheckoutWebView = new CheckoutWebView(this);
        // A view that already has a parent cannot be passed to setContentView, so any existing
        // parent is removed first.
        ViewGroup parent = (ViewGroup) mCheckoutWebView.getParent();
        if(parent != null) {
            parent.removeView(mCheckoutWebView);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mCheckoutWebView != null) {
            mCheckoutWebView.handleBack();
        }
    }

}
