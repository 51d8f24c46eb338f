/*
 * The contract each deeplink action meets: given a context, an ad id, the push flag and the
 * deeplink location, it opens the matching screen.
 */
package com.zennetor.android.library.helpers.deeplink.interfaces;

import android.content.Context;

import com.zennetor.android.library.enumerator.DeeplinkLocation;

/**
 * Carries out the navigation for one parsed deeplink.
 */
public interface GapCommandActionable {

    void execute(Context context, String adId, Boolean fromOffHomePushWithAction, DeeplinkLocation deeplinkLocation);
}
