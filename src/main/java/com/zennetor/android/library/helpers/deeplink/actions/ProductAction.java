/*
 * Opens a product deeplink in the web view: it builds the product URL from the deeplink value and
 * hands a web-view intent for that URL to LinkHlpr as a web view link.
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
 * Handler for product type deeplinks: the product page in a web view.
 */
public class ProductAction extends BaseAction {

    public ProductAction(Deeplink deeplink) {
        super(deeplink);
    }

    @Override
    public void execute(Context context, String adId, Boolean fromOffHomePushWithAction, DeeplinkLocation deeplinkLocation) {
        // The pattern gets the base first, and only then are its two %s filled, with "slug" and
        // then the deeplink value. A value of 123 gives the base followed by /products/slug/123.
        String url = String.format(UrlHlpr.addBaseHsnApiUrl("/products/%s/%s"), "slug", deeplink.getDeeplinkValue());
        LinkHlpr.processLink(context, LinkType.WebViewLink, fromOffHomePushWithAction, IntentHlpr.getWebViewIntent(url, false));
    }
}
