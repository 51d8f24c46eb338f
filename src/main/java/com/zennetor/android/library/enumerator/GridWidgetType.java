package com.zennetor.android.library.enumerator;

import com.zennetor.android.library.helpers.api.GenHlpr;

import java.util.HashMap;
import java.util.Map;

/**
 *  The Different Types Of Grid Widgets
 */
public enum GridWidgetType {
	/**
	 * The strings are lowercase and matching is case-sensitive, so "Grid" resolves to Unknown.
	 */
	Unknown("unknown"),
	Grid("grid"),
	NoResults("noresultsgrid");

	private final String string;

	/**
	 * Constructor for GridWidgetType ENUM
	 * @param string The String Value Representation Of This Enum Used For Arrays Etc
	 */
	private GridWidgetType(String string) {
		this.string = string;
	}

	@Override
	public final String toString() {
		return this.string;
	}

	private static final Map<String, GridWidgetType> stringToEnum = new HashMap<String, GridWidgetType>();

	// Initialize map of enums
	static {
		for (GridWidgetType op : values()) {
			stringToEnum.put(op.toString(), op);
		}
	}
	/**
	 * A function that takes a string value of a GridWidgetType and returns the enum value associated with it
	 * @param symbol A string associated with a specific grid widget type
	 * @return The specific GridWidgetType enum associated with the passed through string, or Unknown
	 */
	public static GridWidgetType fromString(String symbol) {
		// Input that GenHlpr.isStringEmpty rejects skips the map lookup and returns Unknown.
		if (!GenHlpr.isStringEmpty(symbol)){
			GridWidgetType widgetType = stringToEnum.get(symbol);
			// A non-empty string with no match also gives Unknown, so callers never receive null.
			if (widgetType == null) {
				widgetType = Unknown;
			}
			return widgetType;
		} else {
			return GridWidgetType.Unknown;
		}
	}
	

}
