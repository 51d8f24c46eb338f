// Stand-in for a missing internal of the bundled checkout SDK (com.pelvinex.checkout.hybrid): the
// checkout page. Checkout is a billing service: this stand-in loads no page and never completes a
// payment.
package com.pelvinex.checkout.hybrid;

import android.app.Activity;
import android.webkit.WebView;

final class CheckoutWebView extends WebView {

    CheckoutWebView(Activity activity) {
        super(activity);
    }

    void handleBack() {
        stopLoading();
    }
}
