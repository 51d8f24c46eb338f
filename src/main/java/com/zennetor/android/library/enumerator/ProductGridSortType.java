/*
 * Each constant pairs an API sort value with a display label. fromSort maps API values back to
 * constants and falls back to Featured when nothing matches.
 */
package com.zennetor.android.library.enumerator;

/**
 * Sort orders of a product grid, in the order the sort list shows them. Each has the API's sort
 * value (getSort(), also the deep link "sort" value) and the label shown to the user (toString()).
 */
public enum ProductGridSortType {
	Featured("featured", "Featured"),
	TopRated("toprated", "Top Rated"),
	Newest("newest", "Newest"),
	PriceLowToHigh("pricelow", "Price Low to High"),
	PriceHighToLow("pricehigh", "Price High to Low");

	private final String sort;
	private final String label;

	private ProductGridSortType(String sort, String label) {
		this.sort = sort;
		this.label = label;
	}

	public static ProductGridSortType getDefault() {
		return Featured;
	}

	/** The API's sort value. */
	public String getSort() {
		return sort;
	}

	@Override
	public String toString() {
		return label;
	}

	/** The sort with this API value (any case); the default for null or an unknown value. */
	public static ProductGridSortType fromSort(String sort) {
		// The match ignores case, so "PriceLow" gives PriceLowToHigh. Null or "cheap" gives
		// Featured, because equalsIgnoreCase returns false for null.
		for (ProductGridSortType type : values()) {
			if (type.sort.equalsIgnoreCase(sort))
				return type;
		}
		return getDefault();
	}

	/** The sort named by a deep link's "sort" value, which is the API value; may be null. */
	public static ProductGridSortType fromDeepLinking(String sortParam) {
		return fromSort(sortParam);
	}
}
