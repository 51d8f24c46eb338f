package com.zennetor.android.library.helpers.deeplink;

import android.content.Context;

import com.zennetor.android.library.helpers.deeplink.interfaces.DeeplinkParser;

/**
 * Parses deeplink strings into {@link Deeplink} objects using the available sub-parsers.
 */
public class UniversalDeeplinkParser implements DeeplinkParser {

    // Order is important.
    private DeeplinkParser[] subParsers = {new ExternalDeeplinkParser()};

    /**
     * Parses the deeplink string provided and returns the correct {@link Deeplink} object.
     *
     * @param context The {@link Context} object used to parse the deeplink info if necessary.
     * @param deepLinkString The deeplink string to parse.
     * @return The {@link Deeplink} object that represents the data supplied in the deeplink string.
     */
    @Override
    public Deeplink execute(Context context, String deepLinkString) {

        // The first parser returning non-null wins, so array order sets precedence. The result is
        // null when no parser recognizes the string.
        for (DeeplinkParser parser : this.subParsers) {

            Deeplink deeplink = parser.execute(context, deepLinkString);

            if (deeplink != null) {
                return deeplink;
            }
        }

        return null;
    }
}
