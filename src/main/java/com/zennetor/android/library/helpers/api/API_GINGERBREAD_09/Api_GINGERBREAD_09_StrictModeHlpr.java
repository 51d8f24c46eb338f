package com.zennetor.android.library.helpers.api.API_GINGERBREAD_09;

import com.zennetor.android.library.helpers.api.StrictModeHlpr;

/**
 * GINGERBREAD and later, where android.os.StrictMode exists.
 */
public class Api_GINGERBREAD_09_StrictModeHlpr extends StrictModeHlpr {
}
