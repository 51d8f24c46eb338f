/*
 * The filter adapter treats every type except Spacer as an enabled row.
 */
package com.zennetor.android.library.enumerator;

/**
 * Row kinds of the grid filter popup's main list.
 */
public enum GridFilterListItemType {
	Sort,
	Spacer,
	Filter
}
