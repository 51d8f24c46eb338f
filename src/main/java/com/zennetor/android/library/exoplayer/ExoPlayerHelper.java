/*
 * Keeps caption settings for video playback in the app's default shared preferences: whether
 * captions are on, a text-size key, and foreground and background colours. Each setter writes one
 * key and each getter reads it back with a default when the key is unset: captions off, normal
 * size and white text. getTextSizeInDP turns the stored size key into a scale factor.
 */
package com.zennetor.android.library.exoplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

public class ExoPlayerHelper {

    /**
     * The first four are preference keys; the TEXT_SIZE_* values are the strings stored under
     * TEXT_SIZE and compared in getTextSizeInDP.
     */
    public static final String CAPTION_ON = "caption_on";
    public static final String TEXT_SIZE = "text_size";
    public static final String FORE_COLOR = "foreground_color";
    public static final String BACK_COLOR = "background_color";
    public static final String TEXT_SIZE_VERY_SMALL = "test_size_very_small";
    public static final String TEXT_SIZE_SMALL = "text_size_small";
    public static final String TEXT_SIZE_NORMAL = "text_size_normal";
    public static final String TEXT_SIZE_LARGE = "text_size_large";
    public static final String TEXT_SIZE_VERY_LARGE = "text_size_very_large";

    public static void setCaptionSettings(Context context, Boolean state) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes synchronously on the calling thread, and its success result is ignored;
        // the other setters behave the same way.
        sp.edit().putBoolean(CAPTION_ON, state).commit();
    }

    public static boolean getCaptionSettings(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean(CAPTION_ON, false);
    }

    public static String getTextSize(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(TEXT_SIZE, TEXT_SIZE_NORMAL);
    }

    public static void setTextSize(Context context, String state) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(TEXT_SIZE, state).commit();
    }

    public static int getForeGroundColor(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getInt(FORE_COLOR, Color.WHITE);
    }

    public static void setForeGroundColor(Context context, int color) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putInt(FORE_COLOR, color).commit();
    }

    public static int getBackGroundColor(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Unset, the captions stand on black, so the default white text can be read.
        return sp.getInt(BACK_COLOR, Color.BLACK);
    }

    public static void setBackGroundColor(Context context, int color) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putInt(BACK_COLOR, color).commit();
    }

    /**
     * Returns a scale relative to normal: very small 0.25, small 0.5, normal 1.0, large 1.5, very
     * large 2.0. The stored string is lower-cased first, so "Text_Size_Large" gives 1.5, and any
     * unknown string falls to the default of 1.0.
     */
    public static float getTextSizeInDP(Context context) {
        String textSize = getTextSize(context);

        float sizeInDP = 1.0f;
        switch (textSize.toLowerCase()) {
            case TEXT_SIZE_VERY_SMALL:
                sizeInDP = 0.25f;
                break;
            case TEXT_SIZE_SMALL:
                sizeInDP = 0.5f;
                break;
            case TEXT_SIZE_NORMAL:
                sizeInDP = 1.0f;
                break;
            case TEXT_SIZE_LARGE:
                sizeInDP = 1.5f;
                break;
            case TEXT_SIZE_VERY_LARGE:
                sizeInDP = 2.0f;
                break;
            default:
                sizeInDP = 1.0f;
                break;
        }
        return sizeInDP;
    }
}
