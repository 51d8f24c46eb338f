/*
 * Plain holder whose start time, show range and title are set through setters rather than parsed
 * by Gson, and kept as strings exactly as passed.
 */
package com.zennetor.android.library.models.programguide;

/**
 * A show of the program guide: the key of its reminder.
 */
public class TVProgram {

	private String _startTime;

	private String _showRange;

	private String _title;

	public String getStartTime() {
		return _startTime;
	}

	public void setStartTime(String startTime) {
		_startTime = startTime;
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
