/*
 * Gson fills the badge's display text and style class from "Name" and "ClassName"; both stay null
 * when those keys are absent.
 */
package com.zennetor.android.library.models.pagelayout;

import com.google.gson.annotations.SerializedName;

/**
 * A product's badge: its text and its style class (e.g. "sold-out", "todays-special").
 */
public class Flag {

	@SerializedName("Name")
	private String _name;

	@SerializedName("ClassName")
	private String _className;

	public String getName() {
		return _name;
	}

	public String getClassName() {
		return _className;
	}
}
