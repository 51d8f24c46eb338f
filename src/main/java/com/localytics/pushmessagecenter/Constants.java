/*
 * Package-wide string constants: the log tag, the manifest metadata key, the push payload keys for
 * campaign fields, the library version string and the names of the standard login and logout
 * events.
 */
package com.localytics.pushmessagecenter;

import java.util.HashSet;
import java.util.Set;

class Constants
{
    static final String LOG_TAG = "Localytics";
    static final String LOCALYTICS_METADATA_APP_KEY = "LOCALYTICS_APP_KEY";
    static final String LL_MESSAGE_CENTER = "message_center";

    /* LL tracked push campaign attributes */
    static final String LL_PUSH = "ll";
    static final String LL_PUSH_AB_TEST = "cr";
    static final String LL_PUSH_CAMPAIGN_ID = "ca";
    static final String LL_PUSH_ALERT_TITLE = "ll_title";
    static final String LL_PUSH_LISTING_TITLE = "ll_mc_listing_title";
    static final String LL_PUSH_ALERT_BODY = "message";
    static final String LL_PUSH_LISTING_SUMMARY = "ll_mc_listing_summary";
    static final String LL_PUSH_DEEP_LINK_URL = "ll_deep_link_url";
    static final String LL_CREATIVE_TYPE = "t";
    static final String LL_EXPIRATION_DATE = "ll_mc_expiration_date";

    static final String PUSH_MESSAGE_CENTER_VERSION = "1.0.5";

    static final String STANDARD_EVENT_LOGGED_IN = "Localytics Logged In";
    static final String STANDARD_EVENT_LOGGED_OUT = "Localytics Logged Out";

    /**
     * Gathers six of the payload keys into a set built by an anonymous HashSet subclass's instance
     * initializer; LL_PUSH_AB_TEST, LL_PUSH_CAMPAIGN_ID, LL_CREATIVE_TYPE and LL_EXPIRATION_DATE
     * are left out.
     */
    static final Set<String> PUSH_CAMPAIGNS_TABLE_KEYS = new HashSet<String>()
    {
        {
            add(LL_PUSH_ALERT_TITLE);
            add(LL_PUSH_LISTING_TITLE);
            add(LL_PUSH_ALERT_BODY);
            add(LL_PUSH_LISTING_SUMMARY);
            add(LL_PUSH);
            add(LL_PUSH_DEEP_LINK_URL);
        }
    };
}
