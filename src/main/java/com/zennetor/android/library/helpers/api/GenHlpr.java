/*
 * Collects static helpers for strings, the environment and device checks, plus a factory that
 * picks an SDK-specific subclass at runtime. newInstance compares the running SDK level with DONUT
 * and returns the matching implementation. That implementation's getManufacturer feeds
 * getManufacturerModelUpperCase. The static helpers keep no state of their own; the environment
 * and caller checks read the stored API environment and the device type on each call.
 */
package com.zennetor.android.library.helpers.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.zennetor.android.library.HSNShop;
import com.zennetor.android.library.enumerator.Environment;
import com.zennetor.android.library.enumerator.NetworkCaller;
import com.zennetor.android.library.helpers.api.API_BASE_01.Api_BASE_01_GenHlpr;
import com.zennetor.android.library.helpers.api.API_DONUT_04.Api_DONUT_04_GenHlpr;
import com.zennetor.android.library.helpers.prefs.HSNPrefsEnv;

public abstract class GenHlpr {


    // static initialization
    public static GenHlpr newInstance() {
        GenHlpr hsnGenAppHlpr = null;
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.DONUT) {
            hsnGenAppHlpr = new Api_BASE_01_GenHlpr();
        } else {
            hsnGenAppHlpr = new Api_DONUT_04_GenHlpr();
        }

        return hsnGenAppHlpr;
    }

    protected abstract String getManufacturer();

    /**
     * Joins the subclass's manufacturer and the build model with a pipe, then upper-cases the
     * whole, so "samsung" and "SM-G900" give "SAMSUNG|SM-G900".
     */
    public String getManufacturerModelUpperCase() {
        return (this.getManufacturer() + "|" + android.os.Build.MODEL).toUpperCase();
    }

    public static boolean getIsProdEnviroment() {
        return HSNPrefsEnv.getHSNAPIEnvironment() == Environment.Production;
    }

    @Deprecated
    public static boolean isStringEmpty(String inStr) {
        boolean bRet = false;

        if (inStr == null) {
            bRet = true;
        } else if (inStr.length() == 0) {
            bRet = true;
        }

        return bRet;
    }

    public static String getNonNullStr(String string) {
        return string == null
                ? ""
                : string;
    }

    /**
     * Only Tablet maps to TABLET_APP; every other device type falls through to PHONE_APP.
     */
    public static NetworkCaller getNetworkCaller() {
        NetworkCaller caller = null;
        switch (HSNShop.getDeviceType()) {
            case Tablet:
                caller = NetworkCaller.TABLET_APP;
                break;
            default:
                caller = NetworkCaller.PHONE_APP;
                break;
        }

        return caller;
    }

    /**
     * True only for a non-empty string whose chars are all digits: "123" passes, while "12a" and
     * "" fail. Character.isDigit also accepts non-ASCII digits, and a sign or a decimal point
     * makes the result false.
     */
    public static boolean isNumber(String string) {
        boolean isValid = false;

        if (!isStringEmpty(string)) {
            char[] chars = string.toCharArray();

            for (int i = 0; i < string.length(); i++) {
                if (!Character.isDigit(chars[i])) {
                    return isValid;
                }
            }
            isValid = true;
        }

        return isValid;
    }

    public static String RemoveWhitespace(String sText) {
        if (!isStringEmpty(sText)) {
            sText = sText.replaceAll("\\s+", "");
        }

        return sText;
    }

    /**
     * Unlike the special-rules variant, "&" becomes "and" before whitespace is stripped, so "A &
     * B" gives "AandB".
     */
    public static String RemoveWhitespaceAndAmpersand(String sText) {
        if (!isStringEmpty(sText)) {
            sText = sText.replace("&", "and");
            sText = sText.replaceAll("\\s+", "");
        }

        return sText;
    }

    /**
     * Drops the word " and " together with its surrounding spaces, then strips whitespace and
     * ampersands, so "Bath and Body & Co" becomes "BathBodyCo". Null or empty input comes back
     * unchanged.
     */
    public static String RemoveWhitespaceAndAmpersandSpecialRules(String sText) {
        if (!isStringEmpty(sText)) {
            sText = sText.replace(" and ", "");
            sText = sText.replaceAll("\\s+", "");
            sText = sText.replace("&", "");
        }

        return sText;
    }

    public static Boolean isDebugable(Context ctx) {
        //Flags that used to check if the application is in debug mode
        int flags = ctx.getApplicationInfo().flags;
        return (flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

}
