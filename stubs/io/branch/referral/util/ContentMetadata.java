// Stand-in for the Branch SDK (io.branch.referral.util): metadata of a content item; nothing is sent.
package io.branch.referral.util;

public class ContentMetadata {

    public ContentMetadata addCustomMetadata(String key, String value) {
        return this;
    }

    public ContentMetadata setPrice(Double price, CurrencyType currency) {
        return this;
    }

    public ContentMetadata setSku(String sku) {
        return this;
    }

    public ContentMetadata setQuantity(Double quantity) {
        return this;
    }
}
