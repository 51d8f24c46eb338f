package com.zennetor.android.library.models.programguide;

import com.google.gson.annotations.SerializedName;

/**
 * A show of the program guide: the key of its reminder.
 */
public class TVProgram {

	@SerializedName("StartTime")
	private String _startTime;

	@SerializedName("ShowRange")
	private String _showRange;

	@SerializedName("Title")
	private String _title;

	public String getStartTime() {
		return _startTime;
	}

	public void setStartTime(String startTime) {
		_startTime = startTime;
	}

	public String getShowRange() {
		return _showRange;
	}

	public void setShowRange(String showRange) {
		_showRange = showRange;
	}

	public String getTitle() {
		return _title;
	}

	public void setTitle(String title) {
		_title = title;
	}
}
