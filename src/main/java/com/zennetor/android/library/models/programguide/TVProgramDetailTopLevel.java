/*
 * Wraps the detail under the "TvProgramDetail" key; the field is public and null when absent.
 */
package com.zennetor.android.library.models.programguide;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of the program guide detail API.
 */
public class TVProgramDetailTopLevel {

	@SerializedName("TvProgramDetail")
	public TVProgramDetail tvProgamDetail;
}
