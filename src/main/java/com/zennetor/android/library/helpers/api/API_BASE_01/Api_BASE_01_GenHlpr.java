/*
 * On the oldest API levels, GenHlpr's manufacturer hook returns Build.BRAND.
 */
package com.zennetor.android.library.helpers.api.API_BASE_01;

import android.os.Build;

import com.zennetor.android.library.helpers.api.GenHlpr;

/**
 * Below DONUT, where Build.MANUFACTURER does not exist: the brand stands in for it.
 */
public class Api_BASE_01_GenHlpr extends GenHlpr {

	@Override
	protected String getManufacturer() {
		return Build.BRAND;
	}
}
