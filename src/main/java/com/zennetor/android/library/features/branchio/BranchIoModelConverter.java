/*
 * Turns the referring parameters that Branch passes when the app opens into a BranchDeeplinkModel
 * holding an app-scheme link, or into null when no link was clicked.
 */
package com.zennetor.android.library.features.branchio;

import com.zennetor.android.library.models.branchio.BranchDeeplinkModel;

import org.json.JSONObject;

/**
 * Reads the app link out of the parameters that Branch hands over when a Branch link opened the
 * app.
 */
public class BranchIoModelConverter {

    private static final String CLICKED_BRANCH_LINK = "+clicked_branch_link";
    private static final String DEEPLINK_PATH = "$deeplink_path";
    private static final String APP_SCHEME = "hsnapp://";

    /**
     * Null unless a Branch link was clicked and it names a deep link path, e.g. "product/123"
     * gives "hsnapp://product/123".
     */
    public static BranchDeeplinkModel parseJSON(JSONObject referringParams) {
        // optBoolean treats a missing flag as false, so an open that came from no link yields
        // null.
        if (referringParams == null || !referringParams.optBoolean(CLICKED_BRANCH_LINK, false)) {
            return null;
        }

        String path = referringParams.optString(DEEPLINK_PATH, "");
        if (path.length() == 0) {
            return null;
        }

        // A path that already starts with APP_SCHEME is kept as it is, so the scheme is never
        // doubled.
        return new BranchDeeplinkModel(path.startsWith(APP_SCHEME) ? path : APP_SCHEME + path);
    }
}
