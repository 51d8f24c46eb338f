// Stand-in for a missing internal of the bundled push SDK (com.renmelia.etpushsdk.q): the landing
// page's WebViewClient; a loaded page's title becomes the activity's title.
package com.renmelia.etpushsdk;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class q extends WebViewClient {

    private final ETLandingPagePresenter mActivity;

    public q(ETLandingPagePresenter activity) {
        mActivity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        mActivity.setTitle(view.getTitle());
    }
}
