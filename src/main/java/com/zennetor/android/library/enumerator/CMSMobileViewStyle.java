/*
 * Maps view style names and integer codes to enum constants, and each constant carries both. Two
 * static blocks run once at class load: one fills a name-keyed map and the other an int-keyed
 * sparse array. fromString reads only the name map and falls back to None for any name not found,
 * null included.
 */
package com.zennetor.android.library.enumerator;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

/**
 * Widget Style or View Type For Android
 */
public enum CMSMobileViewStyle {
	None(-1, "None"),
	Horizontal(0, "Horizontal"),
	Vertical(1, "Vertical"),
	Carousel(2, "Carousel"),
	Grid(3, "Grid"),
	Stack(4, "Stack"),
	Image(5, "Image"),
	Gallery(6, "Gallery");

	private final int value;
	private final String string;

	private CMSMobileViewStyle(int value, String string) {
		this.value = value;
		this.string = string;
	}

	@Override
	public final String toString() {
		return this.string;
	}

	private static final Map<String, CMSMobileViewStyle> stringToEnum = new HashMap<String, CMSMobileViewStyle>();
	private final static SparseArray<CMSMobileViewStyle> intToTypeSparseArray = new SparseArray<CMSMobileViewStyle>();

	// Initialize map of enums
	static {
		for (CMSMobileViewStyle op : values()) {
			stringToEnum.put(op.toString(), op);
		}
	}

	// Initialize sparse array of enums by int value
	static {
		for (CMSMobileViewStyle op : values())
			intToTypeSparseArray.put(op.value, op);

	}

	/**
	 * The lookup is case-sensitive because the keys are the exact display strings, so "Grid" gives
	 * Grid but "grid" gives None.
	 */
	public static CMSMobileViewStyle fromString(String symbol) {
		CMSMobileViewStyle style = stringToEnum.get(symbol);
		if (style == null) {
			style = None;
		}
		return style;
	}

}
