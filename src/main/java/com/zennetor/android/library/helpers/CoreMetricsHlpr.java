package com.zennetor.android.library.helpers;

import com.zennetor.android.library.enumerator.DeviceType;

public class CoreMetricsHlpr {
    /**
     * These are format strings. With "PHONEAPP" and "123", PI_CONTENTPAGE gives "PHONEAPP|ID123".
     */
    public static final String PI_HOMEPAGE = "%s|Home Page";
    public static final String PI_CONTENTPAGE = "%s|ID%s";

    public static final String REFFER_SEARCH = "search";
    public static final String REFFER_HOME = "home";

    public static final String PHONE_VALUE = "PHONEAPP";
    public static final String TABLET_VALUE = "TABLETAPP";

    public static String getCoreMetricDevicePi() {
        // Any device type other than Phone reports the tablet value.
        return HSNDeviceDetection.getDeviceType() == DeviceType.Phone ? PHONE_VALUE : TABLET_VALUE;
    }
}
