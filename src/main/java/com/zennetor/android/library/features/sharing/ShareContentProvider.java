/*
 * Builds the text sent when a product is shared: the product name, a space, then the product URL
 * with UTM tracking parameters added by GoogleTagManagerHelper. The category is passed through
 * GenHlpr.RemoveWhitespaceAndAmpersand and lowercased before it is used in those parameters.
 */
package com.zennetor.android.library.features.sharing;

import com.zennetor.android.library.helpers.api.GenHlpr;
import com.zennetor.android.library.helpers.googletagmanager.GoogleTagManagerHelper;

public class ShareContentProvider {

    private String productName;
    private String category;
    private String url;

    public ShareContentProvider(String productName, String category, String url) {
        this.productName = productName;
        this.category = category;
        this.url = url;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getShareText() {
        return String.format("%s %s", getProductName(), getUrlWithAnalytics());
    }

    private String getUrlWithAnalytics() {
        String formattedCategory = getFormattedCategory();
        // The formatted category appears twice, once at the end of the long joined string and once
        // in product_<category>; every other argument is a fixed string.
        return GoogleTagManagerHelper.addUtmParameters(this.url, String.format("social-organic-_-androidshare-_-sharingsite-_-product_%s", formattedCategory), "androidshare", "social-organic", String.format("%s_%s", "product", formattedCategory), "sharingsite");
    }

    private String getFormattedCategory() {
        return GenHlpr.RemoveWhitespaceAndAmpersand(this.category).toLowerCase();
    }
}
