package com.zennetor.android.library.enumerator;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

/**
 * The Different Content Or Widget Type Which Is Passed Along With Items
 */
public enum CMSWidgetLayoutType {
	/**
	 * Unknown (-1) sits outside the 0-based values and is the fallback for unmatched strings.
	 */
	Unknown(-1, "Unknown"),
	Link(0, "Link"),
	Product(1, "Product"),
	Billboard(2, "Billboard"),
	Html(3, "Html");

	private final int value;
	private final String string;

	private CMSWidgetLayoutType(int value, String string) {
		this.value = value;
		this.string = string;
	}

	@Override
	public final String toString() {

		return this.string;
	}

	private static final Map<String, CMSWidgetLayoutType> stringToEnum = new HashMap<String, CMSWidgetLayoutType>();
	private final static SparseArray<CMSWidgetLayoutType> intToTypeSparseArray = new SparseArray<CMSWidgetLayoutType>();

	// Initialize map of enums
	static {
		for (CMSWidgetLayoutType op : values()) {
			stringToEnum.put(op.toString(), op);
		}
	}

	// Initialize sparse array of enums by int value
	static {
		// Int values must stay unique; SparseArray.put replaces an existing key, so a duplicate
		// would drop the earlier constant.
		for (CMSWidgetLayoutType op : values())
			intToTypeSparseArray.put(op.value, op);

	}

	/**
	 * Exact, case-sensitive match; null or unmatched input gives Unknown, never null.
	 */
	public static CMSWidgetLayoutType fromString(String symbol) {
		CMSWidgetLayoutType layoutType = stringToEnum.get(symbol);
		if (layoutType == null) {
			layoutType = Unknown;
		}

		return layoutType;

	}

}
