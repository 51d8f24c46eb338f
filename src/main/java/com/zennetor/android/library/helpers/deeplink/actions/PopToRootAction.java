/*
 * Ignores the deeplink's contents, sets the refinement to "home" on a new intent and opens it
 * through LinkHlpr as a home link.
 */
package com.zennetor.android.library.helpers.deeplink.actions;

import android.content.Context;
import android.content.Intent;

import com.zennetor.android.library.enumerator.DeeplinkLocation;
import com.zennetor.android.library.enumerator.LinkType;
import com.zennetor.android.library.helpers.deeplink.Deeplink;
import com.zennetor.android.library.helpers.link.LinkHlpr;
import com.zennetor.android.library.intents.RefinementIntentHelper;

/**
 * Handler for home, unknown and failed deeplinks: back to the home screen, closing the screens
 * above it.
 */
public class PopToRootAction extends BaseAction {

    public PopToRootAction(Deeplink deeplink) {
        super(deeplink);
    }

    @Override
    public void execute(Context context, String adId, Boolean fromOffHomePushWithAction, DeeplinkLocation deeplinkLocation) {
        Intent intent = new Intent();
        // With CLEAR_TOP, when the target activity already runs in the task, the activities above
        // it are finished instead of a new copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        new RefinementIntentHelper(intent).setRefinement("home");

        LinkHlpr.processLink(context, LinkType.HomeLink, fromOffHomePushWithAction, intent);
    }
}
