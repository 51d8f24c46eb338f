/*
 * Gson fills an airing's date and title as strings from "ShowDate" and "ShowTitle"; both are null
 * when absent.
 */
package com.zennetor.android.library.models.programguide;

import com.google.gson.annotations.SerializedName;

/**
 * An upcoming airing of a show.
 */
public class TVUpcomingShow {

	@SerializedName("ShowDate")
	private String _showDate;

	@SerializedName("ShowTitle")
	private String _showTitle;

	public String getShowDate() {
		return _showDate;
	}

	public String getShowTitle() {
		return _showTitle;
	}
}
