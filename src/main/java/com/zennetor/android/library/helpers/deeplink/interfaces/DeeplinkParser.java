package com.zennetor.android.library.helpers.deeplink.interfaces;

import android.content.Context;

import com.zennetor.android.library.helpers.deeplink.Deeplink;

/**
 * Turns a deeplink string into a {@link Deeplink}.
 */
public interface DeeplinkParser {

    /**
     * @return The parsed deeplink, or null when this parser does not recognise the string.
     */
    Deeplink execute(Context context, String deeplinkString);
}
