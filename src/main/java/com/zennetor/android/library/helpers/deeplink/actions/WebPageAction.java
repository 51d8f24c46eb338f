/*
 * Opens a deeplink's site path in the web view: the path gets the API base from UrlHlpr and goes
 * to LinkHlpr as a web view link.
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
 * Handler for web page and login deeplinks: the site path in a web view.
 */
public class WebPageAction extends BaseAction {

    public WebPageAction(Deeplink deeplink) {
        super(deeplink);
    }

    @Override
    public void execute(Context context, String adId, Boolean fromOffHomePushWithAction, DeeplinkLocation deeplinkLocation) {
        // The deeplink value is used as the path as it is, with no pattern around it.
        String url = UrlHlpr.addBaseHsnApiUrl(deeplink.getDeeplinkValue());
        LinkHlpr.processLink(context, LinkType.WebViewLink, fromOffHomePushWithAction, IntentHlpr.getWebViewIntent(url, false));
    }
}
