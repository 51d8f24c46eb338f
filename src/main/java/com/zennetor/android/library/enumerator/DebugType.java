package com.zennetor.android.library.enumerator;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

/**
 * The Different Debug Categories Used By The App
 */
public enum DebugType {
	/**
	 * Names and strings are identical, so toString output parses back through fromString.
	 */
	UNKNOWN(-1, "UNKNOWN"),
	SETTINGS(0, "SETTINGS"),
	APP_UPDATES(1, "APP_UPDATES"),
	COREMETRICS(2, "COREMETRICS"),
	XML_PARSING(3, "XML_PARSING"),
	JSON_PARSING(4, "JSON_PARSING"),
	HTTP_CALL_NO_WEB(5, "HTTP_CALL_NO_WEB"),
	DISK_CACHE(6, "DISK_CACHE"),
	IMAGE(7, "IMAGE"),
	APP_WIDGET(8, "APP_WIDGET"),
	LATCHING(9, "LATCHING"),
	COOKIE(10, "COOKIE"),
	LINKING(11, "LINKING"),
	ACTIVITIES(12, "ACTIVITIES"),
	SAM_TV(13, "SAM_TV"),
	CRASH_LOGGING(14, "CRASH_LOGGING"),
	WEBVIEW(15, "WEBVIEW"),
	GENERAL(16, "GENERAL"),
	PHONE(17, "PHONE");

	private final int value;
	private final String string;

	/**
	 * Constructor for DebugType ENUM
	 * 
	 * @param value
	 *            The int Value Representation Of This Enum Used For Arrays Etc
	 * @param string
	 *            The String Value Representation Of This Enum Used For Arrays
	 *            Etc
	 */
	private DebugType(int value, String string) {
		this.value = value;
		this.string = string;
	}

	private static final Map<String, DebugType> stringToEnum = new HashMap<String, DebugType>();
	private final static SparseArray<DebugType> intToTypeSparseArray = new SparseArray<DebugType>();

	// Initialize map of enums
	static {
		for (DebugType op : values()) {
			stringToEnum.put(op.toString(), op);
		}
	}

	// Initialize sparse array of enums by int value
	static {
		// SparseArray keeps keys sorted, so iterating it yields UNKNOWN (-1) first, then the types
		// from 0 to 17.
		for (DebugType op : values())
			intToTypeSparseArray.put(op.value, op);

	}

	/**
	 * Function that returns all DebugType enums in a SparseArray
	 * 
	 * @return Array of DebugType enums
	 */
	public static final SparseArray<DebugType> getAll() {
		// Returns the shared static array itself, so any change made by a caller is seen by every
		// later caller.
		return intToTypeSparseArray;
	}

	/**
	 * Function that return the debug types as string array
	 * @return Array of Strings representing the enums DebugType
	 */
	public static final String[] getAllAsStringArray() {
		// Entries follow declaration order, which matches the int values, so index i holds the
		// type with value i-1, e.g. index 1 is SETTINGS (0).
		String[] result = new String[values().length];
		int pos = 0;
		for (DebugType type : values()) {
			result[pos] = type.toString();
			pos++;
		}

		return result;
	}

	@Override
	public final String toString() {

		return this.string;
	}

	/**
	 * A function that takes a string value of a DebugType and returns the enum
	 * value associated with it
	 * 
	 * @param symbol
	 *            A string associated with a specific debug type
	 * @return The specific DebugType enum associated with the passed through
	 *         string, or UNKNOWN
	 */
	public static DebugType fromString(String symbol) {
		// Null or unmatched text gives UNKNOWN; the lookup is case-sensitive.
		DebugType debugType = stringToEnum.get(symbol);
		if (debugType == null) {
			debugType = UNKNOWN;
		}

		return debugType;

	}

}
