/*
 * From DONUT on, GenHlpr's manufacturer hook returns Build.MANUFACTURER.
 */
package com.zennetor.android.library.helpers.api.API_DONUT_04;

import android.os.Build;

import com.zennetor.android.library.helpers.api.GenHlpr;

public class Api_DONUT_04_GenHlpr extends GenHlpr {

	@Override
	protected String getManufacturer() {
		return Build.MANUFACTURER;
	}
}
