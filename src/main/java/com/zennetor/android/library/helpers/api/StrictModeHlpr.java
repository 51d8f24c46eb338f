/*
 * Provides a factory that returns a subclass chosen by SDK level: the base one below GINGERBREAD,
 * and the GINGERBREAD one from that level up. The class declares no other behavior.
 */
package com.zennetor.android.library.helpers.api;

import android.os.Build;

import com.zennetor.android.library.helpers.api.API_BASE_01.Api_BASE_01_StrictModeHlpr;
import com.zennetor.android.library.helpers.api.API_GINGERBREAD_09.Api_GINGERBREAD_09_StrictModeHlpr;

public class StrictModeHlpr {

    // static initialization
    public static StrictModeHlpr newInstance() {
        StrictModeHlpr strictModeHlpr = null;
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            strictModeHlpr = new Api_BASE_01_StrictModeHlpr();
        } else {
            strictModeHlpr = new Api_GINGERBREAD_09_StrictModeHlpr();
        }

        return strictModeHlpr;
    }


}
