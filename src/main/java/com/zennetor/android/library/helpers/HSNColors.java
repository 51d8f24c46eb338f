/*
 * Resolves the library's named palette colors from its color resources into packed ARGB ints, one
 * static method per color, each calling ContextCompat.getColor with the given context. Nothing is
 * cached, so each call looks the resource up again and reflects whatever the context's resources
 * define at that moment. The names and methods hold no other logic.
 */
package com.zennetor.android.library.helpers;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.zennetor.android.library.R;

public class HSNColors {

    /**
     * ContextCompat.getColor resolves the color through the context on every supported API level,
     * so a null context cannot be used.
     */
    public static int getHsnBlue(Context context) {
        return ContextCompat.getColor(context, R.color.hsn_blue);
    }

    public static int getHsnMerlot(Context context) {
        return ContextCompat.getColor(context, R.color.hsn_merlot);
    }

    public static int getHsnFreshInk(Context context) {
        return ContextCompat.getColor(context, R.color.hsn_fresh_ink);
    }

    public static int getHsnRed(Context context) {
        return ContextCompat.getColor(context, R.color.hsn_red);
    }

    public static int getHsnYellow(Context context) {
        return ContextCompat.getColor(context, R.color.hsn_yellow);
    }

    public static int getHsnOrange(Context context) {
        return ContextCompat.getColor(context, R.color.hsn_orange);
    }

    public static int getHsnPink(Context context) {
        return ContextCompat.getColor(context, R.color.hsn_pink);
    }

    public static int getHsnGreen(Context context) {
        return ContextCompat.getColor(context, R.color.hsn_green);
    }

    public static int getHsnBlack(Context context) {
        return ContextCompat.getColor(context, R.color.hsn_black);
    }

    public static int getHsnWhite(Context context) {
        return ContextCompat.getColor(context, R.color.hsn_white);
    }

    public static int getHsnBlakka(Context context) {
        return ContextCompat.getColor(context, R.color.hsn_blakka);
    }

    public static int getHsnGray(Context context) {
        return ContextCompat.getColor(context, R.color.hsn_gray);
    }

    public static int getHsnLightGray(Context context) {
        return ContextCompat.getColor(context, R.color.hsn_light_gray);
    }

    public static int getHsnExtraLightGray(Context context) {
        return ContextCompat.getColor(context, R.color.hsn_extra_light_gray);
    }

    public static int getHsnNearWhite(Context context) {
        return ContextCompat.getColor(context, R.color.hsn_near_white);
    }
}
