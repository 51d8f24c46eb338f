/*
 * Opens today's special in the product web view. One intent carries the site URL built from the
 * deeplink value, that same value as the special product id, and the search-redirect flag.
 * LinkHlpr then starts it as a special product view.
 */
package com.zennetor.android.library.helpers.deeplink.actions;

import android.content.Context;
import android.content.Intent;

import com.zennetor.android.library.enumerator.DeeplinkLocation;
import com.zennetor.android.library.enumerator.LinkType;
import com.zennetor.android.library.helpers.UrlHlpr;
import com.zennetor.android.library.helpers.deeplink.Deeplink;
import com.zennetor.android.library.helpers.link.LinkHlpr;
import com.zennetor.android.library.intents.WebViewIntentHelper;

/**
 * Handler for today's special deeplinks. The value, "todays-special", is both the site path and
 * the special product id.
 */
public class TodaysSpecialAction extends BaseAction {

    public TodaysSpecialAction(Deeplink deeplink) {
        super(deeplink);
    }

    @Override
    public void execute(Context context, String adId, Boolean fromOffHomePushWithAction, DeeplinkLocation deeplinkLocation) {
        Intent intent = new Intent();
        WebViewIntentHelper intentHelper = new WebViewIntentHelper(intent);
        intentHelper.setUrl(UrlHlpr.addBaseHsnApiUrl(deeplink.getDeeplinkValue()));
        intentHelper.setSpecialProductId(deeplink.getDeeplinkValue());
        // The search-redirect flag is set on every today's special link.
        intentHelper.setIsSearchRedirect(true);

        // LinkHlpr maps SpecialProductView to the same activity as a web view link; the link type
        // it writes into the intent tells the two apart.
        LinkHlpr.processLink(context, LinkType.SpecialProductView, fromOffHomePushWithAction, intent);
    }
}
