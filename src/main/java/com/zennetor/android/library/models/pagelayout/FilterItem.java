/*
 * Holds one selectable option of a filter as Gson reads it; only the selection flag changes after
 * parsing, and only through toggleSelected.
 */
package com.zennetor.android.library.models.pagelayout;

import com.google.gson.annotations.SerializedName;

/**
 * One option of a grid filter.
 */
public class FilterItem {

	@SerializedName("Id")
	private String _id;

	@SerializedName("Refinement")
	private String _refinement;

	@SerializedName("Name")
	private String _name;

	@SerializedName("Image")
	private String _image;

	/**
	 * False when the answer lacks "IsSelected"; toggleSelected flips it, so two calls restore the
	 * parsed value.
	 */
	@SerializedName("IsSelected")
	private boolean _isSelected;

	public String getId() {
		return _id;
	}

	public String getRefinement() {
		return _refinement;
	}

	public String getName() {
		return _name;
	}

	public String getImage() {
		return _image;
	}

	public boolean getIsSelected() {
		return _isSelected;
	}

	/** Flips the option's selection in place. */
	public void toggleSelected() {
		_isSelected = !_isSelected;
	}
}
