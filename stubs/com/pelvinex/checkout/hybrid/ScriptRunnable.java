// Stand-in for a missing internal of the bundled checkout SDK (com.pelvinex.checkout.hybrid): runs
// a script in the page of a WebView.
package com.pelvinex.checkout.hybrid;

import android.webkit.WebView;

final class ScriptRunnable implements Runnable {

    private final WebView mWebView;
    private final String mScript;

    ScriptRunnable(WebView webView, String script) {
        mWebView = webView;
        mScript = script;
    }

    @Override
    public void run() {
        mWebView.loadUrl("javascript:" + mScript);
    }
}
