/*
 * Entry point for host apps. configure wraps the given WebView in a WebViewBridge and keeps it in
 * a static field, so a later call replaces the earlier bridge reference.
 */
package com.pelvinex.checkout.hybrid;

import android.annotation.SuppressLint;
import android.webkit.WebView;

@SuppressLint("AddJavascriptInterface")
public class VisaCheckoutPlugin {

    private static WebViewBridge mMerchantWebViewBridge;

    /**
     * Connect the hybrid plugin with the user's WebView.
     */
    public static void configure(WebView webView) {
        mMerchantWebViewBridge = new WebViewBridge(webView);
    }
}
