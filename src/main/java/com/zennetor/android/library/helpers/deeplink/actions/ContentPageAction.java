/*
 * Fills an empty Intent with the refinement, the stored product view and the default sort for a
 * page layout. It then opens the intent through LinkHlpr as a content page.
 */
package com.zennetor.android.library.helpers.deeplink.actions;

import android.content.Context;
import android.content.Intent;

import com.zennetor.android.library.enumerator.DeeplinkLocation;
import com.zennetor.android.library.enumerator.LinkType;
import com.zennetor.android.library.enumerator.ProductGridSortType;
import com.zennetor.android.library.helpers.deeplink.Deeplink;
import com.zennetor.android.library.helpers.link.LinkHlpr;
import com.zennetor.android.library.helpers.prefs.HSNPrefsRefinement;
import com.zennetor.android.library.intents.PageLayoutIntentHelper;

/**
 * Handler for content deeplinks: the content page whose id is the value, in the default sort.
 */
public class ContentPageAction extends BaseAction {

    public ContentPageAction(Deeplink deeplink) {
        super(deeplink);
    }

    @Override
    public void execute(Context context, String adId, Boolean fromOffHomePushWithAction, DeeplinkLocation deeplinkLocation) {
        Intent intent = new Intent();
        PageLayoutIntentHelper intentHelper = new PageLayoutIntentHelper(intent);
        // The deeplink value serves twice: as the refinement here and as the deep-link parameters
        // below.
        intentHelper.setRefinement(deeplink.getDeeplinkValue());
        // The product view comes from the setting stored in HSNPrefsRefinement.
        intentHelper.setProductView(HSNPrefsRefinement.getProductView());
        intentHelper.setProductGridSortType(ProductGridSortType.getDefault());
        intentHelper.setDeepLinkParms(deeplink.getDeeplinkValue());

        LinkHlpr.processLink(context, LinkType.ContentPage, fromOffHomePushWithAction, intent);
    }
}
