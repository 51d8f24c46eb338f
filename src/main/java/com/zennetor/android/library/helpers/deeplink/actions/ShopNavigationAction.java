/*
 * Turns a shop deeplink into a page-layout intent and opens it through LinkHlpr. The deeplink
 * value gives the category, the query string gives the sort and the promo id, and the view-all
 * flag picks the product grid link type over the store front.
 */
package com.zennetor.android.library.helpers.deeplink.actions;

import android.content.Context;
import android.content.Intent;

import com.zennetor.android.library.enumerator.DeeplinkLocation;
import com.zennetor.android.library.enumerator.LinkType;
import com.zennetor.android.library.helpers.DeepLinkQueryStringParameters;
import com.zennetor.android.library.helpers.deeplink.Deeplink;
import com.zennetor.android.library.helpers.link.LinkHlpr;
import com.zennetor.android.library.helpers.prefs.HSNPrefsRefinement;
import com.zennetor.android.library.intents.PageLayoutIntentHelper;

/**
 * Handler for shop deeplinks: the store front of the category, in the sort and with the promo id
 * of the query string. "view=all" opens the category's product grid instead.
 */
public class ShopNavigationAction extends BaseAction {

    public ShopNavigationAction(Deeplink deeplink) {
        super(deeplink);
    }

    @Override
    public void execute(Context context, String adId, Boolean fromOffHomePushWithAction, DeeplinkLocation deeplinkLocation) {
        DeepLinkQueryStringParameters parameters = deeplink.getQueryStringParameters();

        // The intent starts empty, holding extras only; LinkHlpr later sets the activity class and
        // the link type on it.
        Intent intent = new Intent();
        PageLayoutIntentHelper intentHelper = new PageLayoutIntentHelper(intent);
        intentHelper.setRefinement(deeplink.getDeeplinkValue());
        // The product view comes from the saved refinement preference, not from the deeplink.
        intentHelper.setProductView(HSNPrefsRefinement.getProductView());
        intentHelper.setProductGridSortType(parameters.getSort());
        intentHelper.setPromoID(parameters.getPromoId());
        // The same deeplink value is stored a second time, as the deep link parameters, beside the
        // refinement set above.
        intentHelper.setDeepLinkParms(deeplink.getDeeplinkValue());

        // The intent is the same either way. Only the link type differs, and LinkHlpr maps it to
        // the grid or to the store-front activity.
        LinkType linkType = parameters.getViewAll() ? LinkType.ProductsViewLink : LinkType.StoreFrontLink;
        LinkHlpr.processLink(context, linkType, fromOffHomePushWithAction, intent);
    }
}
