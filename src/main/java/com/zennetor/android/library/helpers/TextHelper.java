/*
 * Supplies a Typeface loaded through Typefaces from a bundled font asset path, using the
 * application context that HSNAct returns.
 */
package com.zennetor.android.library.helpers;

import android.graphics.Typeface;

import com.zennetor.android.library.helpers.act.HSNAct;

public class TextHelper {

    public static Typeface getHSNTypeface() {
        return Typefaces.get(HSNAct.getApp(), "fonts/Avalon-Book-webfont.ttf");
    }

}
