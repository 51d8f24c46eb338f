/*
 * Pairs a cell's type string with its widget as Gson reads them; PageLayout matches the type
 * case-insensitively and ignores a cell whose widget is null.
 */
package com.zennetor.android.library.models.pagelayout;

import com.google.gson.annotations.SerializedName;

/**
 * One cell of a page layout: its type ("grid", "noresultsgrid", "gridpromo", ...) and its widget.
 */
public class Cell {

	@SerializedName("Type")
	private String _type;

	@SerializedName("Widget")
	private Widget _widget;

	public String getType() {
		return _type;
	}

	public void setType(String type) {
		_type = type;
	}

	public Widget getWidget() {
		return _widget;
	}

	public void setWidget(Widget widget) {
		_widget = widget;
	}
}
