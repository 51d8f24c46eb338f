package com.zennetor.android.library.helpers.api.API_BASE_01;

import com.zennetor.android.library.helpers.api.StrictModeHlpr;

/**
 * Below GINGERBREAD there is no StrictMode.
 */
public class Api_BASE_01_StrictModeHlpr extends StrictModeHlpr {
}
