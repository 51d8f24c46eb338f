/*
 * A mutable row model of the Filter & Sort list: builders set its type, title, selection text and
 * filter index, and the list reads them back. Nothing is checked, so fields stay null or 0 until
 * they are set.
 */
package com.zennetor.android.library.models.gridfilter;

import com.zennetor.android.library.enumerator.GridFilterListItemType;

/**
 * A row of the grid's Filter & Sort list: the sort row, a spacer or a filter.
 */
public class GridFilterListItem {

	private String _displayName;
	private GridFilterListItemType _productGridListItemType;
	private String _selectedItems;
	/**
	 * Written by setSelectedValues and kept separate from the display text in _selectedItems.
	 */
	private String _selectedValues;
	private int _position;

	public String getDisplayName() {
		return _displayName;
	}

	public void setDisplayName(String displayName) {
		_displayName = displayName;
	}

	public GridFilterListItemType getProductGridListItemType() {
		return _productGridListItemType;
	}

	public void setProductGridListItemType(GridFilterListItemType productGridListItemType) {
		_productGridListItemType = productGridListItemType;
	}

	/** The current selection's text, shown under the title. */
	public String getSelectedItems() {
		return _selectedItems;
	}

	public void setSelectedItems(String selectedItems) {
		_selectedItems = selectedItems;
	}

	public void setSelectedValues(String selectedValues) {
		_selectedValues = selectedValues;
	}

	/** The index of the row's filter in GridFilters.getFilters(). */
	public int getPosition() {
		return _position;
	}

	/**
	 * Must match the filter's index in GridFilters.getFilters() for the row to lead back to its
	 * filter.
	 */
	public void setPosition(int position) {
		_position = position;
	}
}
