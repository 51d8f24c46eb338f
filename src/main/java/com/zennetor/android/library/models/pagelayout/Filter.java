/*
 * Gson fills the filter's name, its options and its position; the option list is null rather than
 * empty when "FilterItems" is absent, and the position is 0 when "Position" is absent.
 */
package com.zennetor.android.library.models.pagelayout;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One filter of a grid (e.g. "departments", "Color") with its options; Position is its 1-based place in GridFilters.getFilters().
 */
public class Filter {

	@SerializedName("FilterName")
	private String _filterName;

	@SerializedName("FilterItems")
	private List<FilterItem> _filterItems;

	@SerializedName("Position")
	private int _position;

	public String getFilterName() {
		return _filterName;
	}

	public List<FilterItem> getFilterItems() {
		return _filterItems;
	}

	public int getPosition() {
		return _position;
	}
}
