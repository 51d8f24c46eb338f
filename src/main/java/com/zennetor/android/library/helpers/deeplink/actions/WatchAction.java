/*
 * Starts live video for a watch deeplink through VideoHlpr, passing whether the deeplink value
 * names the HSN stream.
 */
package com.zennetor.android.library.helpers.deeplink.actions;

import android.content.Context;

import com.zennetor.android.library.enumerator.DeeplinkLocation;
import com.zennetor.android.library.helpers.api.VideoHlpr;
import com.zennetor.android.library.helpers.deeplink.Deeplink;

/**
 * Handler for watch type deeplinks: the live stream of HSN for "hsnlive", of HSN2 otherwise.
 */
public class WatchAction extends BaseAction {

    public WatchAction(Deeplink deeplink) {
        super(deeplink);
    }

    @Override
    public void execute(Context context, String adId, Boolean fromOffHomePushWithAction, DeeplinkLocation deeplinkLocation) {
        // The match ignores case, so "HSNLive" also picks HSN. Any other value, null included,
        // gives false.
        VideoHlpr.handleLiveHSNVideo(context, "hsnlive".equalsIgnoreCase(deeplink.getDeeplinkValue()));
    }
}
