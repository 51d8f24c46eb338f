/*
 * Holds whatever a cell's widget carries as Gson reads it; a grid uses the products, filters, sort
 * and paging fields, a promo the link, and the fields a widget does not send stay null or 0.
 */
package com.zennetor.android.library.models.pagelayout;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * The content of a cell: for a grid its products, filters, sort and paging; for a promo its link.
 */
public class Widget {

	@SerializedName("Filters")
	private List<Filter> _filters;

	@SerializedName("Sort")
	private String _sort;

	@SerializedName("ProductWidgets")
	private ArrayList<ProductWidget> _productWidgets;

	@SerializedName("TotalProductCount")
	private int _totalProductCount;

	/**
	 * NextTake and NextSkip are kept as sent; no paging arithmetic happens here.
	 */
	@SerializedName("NextTake")
	private int _nextTake;

	@SerializedName("NextSkip")
	private int _nextSkip;

	@SerializedName("Link")
	private Link _link;

	public List<Filter> getFilters() {
		return _filters;
	}

	public String getSort() {
		return _sort;
	}

	public ArrayList<ProductWidget> getProductWidgets() {
		return _productWidgets;
	}

	public int getTotalProductCount() {
		return _totalProductCount;
	}

	public int getNextTake() {
		return _nextTake;
	}

	public int getNextSkip() {
		return _nextSkip;
	}

	public Link getLink() {
		return _link;
	}
}
