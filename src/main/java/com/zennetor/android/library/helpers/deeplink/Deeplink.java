/*
 * An immutable value: three public constructors set the type and value plus at most one of the
 * detail or the query parameters. All three route through one private constructor, so the fields
 * are assigned in one place.
 */
package com.zennetor.android.library.helpers.deeplink;

import com.zennetor.android.library.enumerator.DeeplinkType;
import com.zennetor.android.library.helpers.DeepLinkQueryStringParameters;

/**
 * A parsed deeplink: its type, its main value (product id, network, site path...), an optional
 * detail and the parsed query string.
 */
public class Deeplink {

    /**
     * All fields are final and set once in the private constructor.
     */
    private final DeeplinkType deeplinkType;
    private final String deeplinkValue;
    private final String deeplinkDetail;
    private final DeepLinkQueryStringParameters queryStringParameters;

    /**
     * Both optional parts stay null.
     */
    public Deeplink(DeeplinkType deeplinkType, String deeplinkValue) {
        this(deeplinkType, deeplinkValue, null, null);
    }

    /**
     * Sets the detail only; the query parameters stay null.
     */
    public Deeplink(DeeplinkType deeplinkType, String deeplinkValue, String deeplinkDetail) {
        this(deeplinkType, deeplinkValue, deeplinkDetail, null);
    }

    /**
     * Sets the query parameters only; the detail stays null.
     */
    public Deeplink(DeeplinkType deeplinkType, String deeplinkValue, DeepLinkQueryStringParameters queryStringParameters) {
        this(deeplinkType, deeplinkValue, null, queryStringParameters);
    }

    /**
     * No argument is checked, so any of them, including the type, can be null.
     */
    private Deeplink(DeeplinkType deeplinkType, String deeplinkValue, String deeplinkDetail, DeepLinkQueryStringParameters queryStringParameters) {
        this.deeplinkType = deeplinkType;
        this.deeplinkValue = deeplinkValue;
        this.deeplinkDetail = deeplinkDetail;
        this.queryStringParameters = queryStringParameters;
    }

    public DeeplinkType getDeeplinkType() {
        return this.deeplinkType;
    }

    public String getDeeplinkValue() {
        return this.deeplinkValue;
    }

    /**
     * Null unless the deeplink was made with a detail.
     */
    public String getDeeplinkDetail() {
        return this.deeplinkDetail;
    }

    /**
     * Null unless the deeplink was made with its query string.
     */
    public DeepLinkQueryStringParameters getQueryStringParameters() {
        return this.queryStringParameters;
    }
}
