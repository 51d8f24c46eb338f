/*
 * A plain mutable row model with no logic: code that builds a sort, department or filter option
 * list fills it through setters, and the list reads the values back. Nothing is validated, so
 * every field stays null, false or 0 until it is set.
 */
package com.zennetor.android.library.models.gridfilter;

import android.graphics.Bitmap;

/**
 * A row of a sort, department or filter option page.
 */
public class GridFilterDetailListItem {

	private String _displayName;
	private String _refinement;
	private String _id;
	private boolean _isChild;
	private int _position;
	private Bitmap _colorImage;
	private boolean _isSelected;

	public String getDisplayName() {
		return _displayName;
	}

	public void setDisplayName(String displayName) {
		_displayName = displayName;
	}

	/** The sort's API value or the option's refinement term. */
	public String getRefinement() {
		return _refinement;
	}

	public void setRefinement(String refinement) {
		_refinement = refinement;
	}

	public String getId() {
		return _id;
	}

	public void setId(String id) {
		_id = id;
	}

	/** False for a category path row, true for a department or filter option. */
	public boolean getIsChild() {
		return _isChild;
	}

	public void setIsChild(boolean isChild) {
		_isChild = isChild;
	}

	public void setPosition(int position) {
		_position = position;
	}

	/** A colour filter's swatch, or null. */
	public Bitmap getColorImage() {
		return _colorImage;
	}

	public void setColorImage(Bitmap colorImage) {
		_colorImage = colorImage;
	}

	/**
	 * The row's selected state; the item itself does not enforce single or multiple selection
	 * across rows.
	 */
	public boolean getIsSelected() {
		return _isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		_isSelected = isSelected;
	}
}
