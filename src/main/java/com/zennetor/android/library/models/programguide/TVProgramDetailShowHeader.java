/*
 * Gson fills the header's three strings as sent; none is parsed here, so the date stays text and
 * the title keeps its markup until a caller converts it.
 */
package com.zennetor.android.library.models.programguide;

import com.google.gson.annotations.SerializedName;

/**
 * A show's date (yyyy-MM-dd'T'HH:mm:ss), time range and title (HTML).
 */
public class TVProgramDetailShowHeader {

	@SerializedName("ShowDate")
	private String _showDate;

	@SerializedName("ShowRange")
	private String _showRange;

	@SerializedName("ShowTitle")
	private String _showTitle;

	public String getShowDate() {
		return _showDate;
	}

	public String getShowRange() {
		return _showRange;
	}

	public String getShowTitle() {
		return _showTitle;
	}
}
