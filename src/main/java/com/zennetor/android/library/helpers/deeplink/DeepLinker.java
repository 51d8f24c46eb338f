/*
 * Turns a deeplink string into a Deeplink with UniversalDeeplinkParser and asks GapCommandFactory
 * for the matching action. It runs that action with the ad id, push flag and location passed
 * through unchanged.
 */
package com.zennetor.android.library.helpers.deeplink;

import android.content.Context;

import com.zennetor.android.library.enumerator.DeeplinkLocation;
import com.zennetor.android.library.helpers.deeplink.interfaces.GapCommandActionable;

/**
 * Parses a deeplink string and runs the action it names.
 */
public class DeepLinker {

    /**
     * A string that no parser recognises opens nothing.
     */
    public void execute(Context context, String deepLinkUrl, String adId, boolean fromOffHomePushWithAction, DeeplinkLocation location) {
        // A new parser and a new factory are made on every call, so no state is carried from one
        // deeplink to the next.
        Deeplink deeplink = new UniversalDeeplinkParser().execute(context, deepLinkUrl);

        // makeHandler returns null for a null deeplink.
        GapCommandActionable handler = new GapCommandFactory().makeHandler(deeplink);
        if (handler != null) {
            handler.execute(context, adId, fromOffHomePushWithAction, location);
        }
    }
}
