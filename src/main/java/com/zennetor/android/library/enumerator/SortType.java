/*
 * Maps deep-link sort names onto sort orders, each carrying the lowercase value sent to the API; a
 * name no order matches falls back to Featured.
 */
package com.zennetor.android.library.enumerator;

/**
 * Sort orders that deep links name, with the same API sort values as ProductGridSortType.
 */
public enum SortType {
	Featured("featured"),
	TopRated("toprated"),
	Newest("newest"),
	PriceLowToHigh("pricelow"),
	PriceHighToLow("pricehigh");

	private final String sort;

	private SortType(String sort) {
		this.sort = sort;
	}

	public static SortType getDefault() {
		return Featured;
	}

	/** The API's sort value. */
	public String getSort() {
		return sort;
	}

	/** The sort named by a deep link's "sort" value (any case); the default for null or unknown. */
	public static SortType fromDeepLinking(String sortParam) {
		// Matching ignores case, so "TopRated" finds TopRated; a null sortParam matches nothing,
		// because equalsIgnoreCase returns false for null.
		for (SortType type : values()) {
			if (type.sort.equalsIgnoreCase(sortParam))
				return type;
		}
		return getDefault();
	}
}
