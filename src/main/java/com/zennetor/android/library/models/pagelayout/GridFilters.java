/*
 * Holds the category path and filter list of a grid; both can be replaced with setters, and
 * createCopy makes an independent copy by a Gson round trip.
 */
package com.zennetor.android.library.models.pagelayout;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The filters and category path of a grid; also the answer of the grid filter API.
 */
public class GridFilters {

	@SerializedName("CategoryChains")
	private List<CategoryChain> _categoryChains;

	@SerializedName("Filters")
	private List<Filter> _filters;

	public List<CategoryChain> getCategoryChains() {
		return _categoryChains;
	}

	public void setCategoryChains(List<CategoryChain> categoryChains) {
		_categoryChains = categoryChains;
	}

	public List<Filter> getFilters() {
		return _filters;
	}

	public void setFilters(List<Filter> filters) {
		_filters = filters;
	}

	/** A deep copy: the filters and their options of the copy are new objects. */
	public GridFilters createCopy() {
		Gson gson = new Gson();
		// Writing to JSON and reading back builds new lists and objects, so toggling an option in
		// the copy leaves this one unchanged; only fields Gson serializes survive the trip.
		return gson.fromJson(gson.toJson(this), GridFilters.class);
	}
}
