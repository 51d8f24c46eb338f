/*
 * Holds analytics constants: page-id format strings, referral names and the two device values. It
 * picks the device value from the detected device type, and it records manual and deep links only
 * by writing them to the debug log.
 */
package com.zennetor.android.library.helpers;

import android.content.Context;

import com.zennetor.android.library.enumerator.DeviceType;
import com.zennetor.android.library.helpers.log.HSNLog;

public class CoreMetricsHlpr {
    private static final String LOG_TAG = "CoreMetricsHlpr";
    public static final String PI_HOMEPAGE = "%s|Home Page";
    public static final String PI_CONTENTPAGE = "%s|ID%s";

    public static final String REFFER_SEARCH = "search";
    public static final String REFFER_HOME = "home";

    public static final String PHONE_VALUE = "PHONEAPP";
    public static final String TABLET_VALUE = "TABLETAPP";

    public static String getCoreMetricDevicePi() {
        // Any device type other than Phone yields TABLETAPP.
        return HSNDeviceDetection.getDeviceType() == DeviceType.Phone ? PHONE_VALUE : TABLET_VALUE;
    }

    /**
     * Coremetrics is an analytics service that can't be reached here: the link is logged.
     */
    public static void recordCoreMetricsManualLink(Context context, String pageId, String name, String destinationUrl,
                                                   String referralUrl, String cmSp, String cmRe) {
        // The destination URL, cmSp and cmRe are joined with no separators, so "/p", "s1" and "r1"
        // are logged as "/ps1r1"; the deep-link method below does the same.
        HSNLog.logDebugMessage2(LOG_TAG, String.format("manual link %s %s %s%s%s", pageId, name, destinationUrl, cmSp, cmRe));
    }

    public static void recordCoreMetricsDeepLink(Context context, String pageId, String categoryId, String destinationUrl,
                                                 String referralUrl, String cmSp, String cmRe) {
        HSNLog.logDebugMessage2(LOG_TAG, String.format("deep link %s %s %s%s%s", pageId, categoryId, destinationUrl, cmSp, cmRe));
    }
}
