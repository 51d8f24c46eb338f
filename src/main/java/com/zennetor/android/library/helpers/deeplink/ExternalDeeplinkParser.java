/*
 * Turns an hsnapp-scheme link string into a Deeplink. The URI host picks the type, and
 * slash-separated path segments supply the value and detail. execute parses the string with
 * convertURL, branches on the lowercased host, and calls the path helpers, which all split the raw
 * path through getPathComponents. It returns null for unparseable or non-hsnapp strings, and for
 * the product, myaccount, shop and checkout hosts when a required segment is missing. It returns a
 * PopToRoot link when any exception escapes the branch logic.
 */
package com.zennetor.android.library.helpers.deeplink;

import android.content.Context;
import android.util.Log;

import com.zennetor.android.library.enumerator.DeeplinkType;
import com.zennetor.android.library.helpers.DeepLinkQueryStringParameters;
import com.zennetor.android.library.helpers.deeplink.interfaces.DeeplinkParser;
import com.zennetor.android.library.helpers.log.HSNLog;

import java.net.URI;

/**
 * Deeplink parser for processing external deeplinks.
 */
public class ExternalDeeplinkParser implements DeeplinkParser {

    @Override
    public Deeplink execute(Context context, String urlString) {
        String TAG = "ExternalDeeplinkParser";
        // Every switch branch assigns this, either to a new Deeplink or to null, so it is
        // definitely assigned before the final return.
        Deeplink deeplink;

        try {

            URI deeplinkURL = convertURL(urlString);
            // A null URI means the string could not be parsed, and a string without a scheme has
            // a null scheme. The scheme comparison is case-sensitive.
            if (deeplinkURL == null || !"hsnapp".equals(deeplinkURL.getScheme())) {
                return null;
            }

            // getHost is null when the URI has no authority, e.g. hsnapp:/product/1; toLowerCase
            // then throws, and the catch below returns a PopToRoot link instead of null.
            String deeplinkHost = deeplinkURL.getHost();
            // Built from the full original string rather than the parsed URI, and before the
            // switch, so it is created even for hosts that ignore it; only content, shop,
            // todaysspecial and checkout pass it on.
            DeepLinkQueryStringParameters deepLinkQueryStringParameters = new DeepLinkQueryStringParameters(urlString);

            switch (deeplinkHost.toLowerCase()) {

                case "product":
                case "products":
                    String productId = getRedirectKey(deeplinkURL);
                    if (productId == null) {
                        deeplink = null;
                        break;
                    }
                    deeplink = new Deeplink(DeeplinkType.Product, productId);
                    break;

                case "watch":
                    String watchPage = getWatchNetwork(deeplinkURL);
                    deeplink = new Deeplink(DeeplinkType.Watch, watchPage);
                    break;

                case "myaccount":

                    String accountType = getAccountType(deeplinkURL);
                    if (accountType == null) {
                        deeplink = null;
                        break;
                    }
                    String accountDetail = getAccountDetail(deeplinkURL);

                    deeplink = new Deeplink(DeeplinkType.Account, accountType, accountDetail);
                    break;

                case "content":

                    String contentPageId = getRedirectKey(deeplinkURL);

                    deeplink = new Deeplink(DeeplinkType.Content, contentPageId, deepLinkQueryStringParameters);
                    break;

                case "shop":

                    String category = getRedirectKey(deeplinkURL);
                    if (category == null) {
                        deeplink = null;
                        break;
                    }

                    deeplink = new Deeplink(DeeplinkType.Shop, category, deepLinkQueryStringParameters);
                    break;

                case "login":
                    // The login host maps to a WebPage link with a fixed sign-in path, not to the
                    // Login type.
                    deeplink = new Deeplink(DeeplinkType.WebPage, "/signin");
                    break;

                case "todaysspecial":
                case "todays-special":
                    // Both host spellings produce the same fixed value, todays-special, whatever
                    // the path holds.
                    deeplink = new Deeplink(DeeplinkType.TodaysSpecial, "todays-special", deepLinkQueryStringParameters);
                    break;

                case "pushsettings":
                    deeplink = new Deeplink(DeeplinkType.PushSettings, "");

                    break;

                case "inbox":
                    deeplink = new Deeplink(DeeplinkType.Inbox, "");
                    break;

                case "checkout":

                    String checkoutType = getRedirectKey(deeplinkURL);
                    if (checkoutType == null) {
                        deeplink = null;
                        break;
                    }

                    deeplink = new Deeplink(DeeplinkType.Checkout, checkoutType, deepLinkQueryStringParameters);
                    break;

                case "home":
                // Unrecognised hosts share the home branch, so an hsnapp link with an unknown host
                // still yields PopToRoot rather than null.
                default:
                    deeplink = new Deeplink(DeeplinkType.PopToRoot, "");
                    break;
            }

        } catch (Exception ex) {
            // Any exception from the branches is logged and mapped to PopToRoot, so failures never
            // propagate to the caller.
            HSNLog.logErrorMessage2(TAG, ex);
            return new Deeplink(DeeplinkType.PopToRoot, "");
        }

        return deeplink;
    }

    /**
     * Returns null instead of throwing when the string is not a valid URI, such as one containing
     * a space, or when it is null; the exception is logged as a warning.
     */
    private URI convertURL(String url) {
        URI href = null;

        try {
            href = new URI(url);
        } catch (Exception ex) {
            Log.w("ExternalDeeplinkParser", ex);
        }

        return href;
    }

    /**
     * getPath is null only for opaque URIs. The raw path keeps percent escapes undecoded, a
     * leading slash yields an empty first element, and split drops trailing empty elements, so
     * /12345/ gives "" and "12345".
     */
    private String[] getPathComponents(URI uri) {
        if (uri.getPath() == null) {
            return null;
        }

        return uri.getRawPath().split("/");
    }

    /**
     * An empty path splits to [""] and a path of only "/" to an empty array; both have no segment
     * and give null.
     */
    private String getRedirectKey(URI deepLinkURL) {

        String[] components = getPathComponents(deepLinkURL);
        if (components == null || components.length < 2) {
            return null;
        }

        return components[components.length - 1];
    }

    private String getAccountType(URI deepLinkURL) {

        String[] components = getPathComponents(deepLinkURL);
        if (components == null || components.length < 2) {
            return null;
        }

        // Takes the first segment, not the last, so extra segments after it never change the
        // account type.
        return components[1];
    }

    private String getAccountDetail(URI deepLinkURL) {

        String[] components = getPathComponents(deepLinkURL);
        String detail;

        // Needs at least three elements, the empty leading one plus two segments; otherwise the
        // detail is null.
        if (components != null && components.length >= 3) {
            detail = components[2];
        } else {
            detail = null;
        }

        return detail;
    }

    private String getWatchNetwork(URI deepLinkURL) {

        String[] components = getPathComponents(deepLinkURL);
        String network = null;

        if (components != null && components.length >= 2) {
            network = components[1];
        }

        return network;
    }

    /**
     * Returns components[3], which is the third path segment, e.g. c for /a/b/c, and an empty
     * string rather than null when there are fewer.
     */
    private String getDeeplinkParameters(URI deepLinkURL) {

        String params = null;

        String[] components = getPathComponents(deepLinkURL);
        if ((components != null) && (components.length > 3)) {
            params = components[3];
        } else {
            params = "";
        }

        return params;
    }

}
