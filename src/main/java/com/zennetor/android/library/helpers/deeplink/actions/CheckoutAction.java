/*
 * Builds the checkout page URL from the deeplink value and opens it through LinkHlpr as a web-view
 * link.
 */
package com.zennetor.android.library.helpers.deeplink.actions;

import android.content.Context;

import com.zennetor.android.library.enumerator.DeeplinkLocation;
import com.zennetor.android.library.enumerator.LinkType;
import com.zennetor.android.library.helpers.IntentHlpr;
import com.zennetor.android.library.helpers.UrlHlpr;
import com.zennetor.android.library.helpers.deeplink.Deeplink;
import com.zennetor.android.library.helpers.link.LinkHlpr;

/**
 * Handler for checkout deeplinks: the checkout page the value names, in a web view.
 */
public class CheckoutAction extends BaseAction {

    public CheckoutAction(Deeplink deeplink) {
        super(deeplink);
    }

    @Override
    public void execute(Context context, String adId, Boolean fromOffHomePushWithAction, DeeplinkLocation deeplinkLocation) {
        // Example: value "cart" gives "<base>/checkout/cart". The leading slash means
        // addBaseHsnApiUrl adds none, and the value is inserted without encoding.
        String url = UrlHlpr.addBaseHsnApiUrl(String.format("/checkout/%s", deeplink.getDeeplinkValue()));
        // adId and deeplinkLocation are not used by this action.
        LinkHlpr.processLink(context, LinkType.WebViewLink, fromOffHomePushWithAction, IntentHlpr.getWebViewIntent(url, false));
    }
}
