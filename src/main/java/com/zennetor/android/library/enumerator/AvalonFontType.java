package com.zennetor.android.library.enumerator;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

/**
 *         Avalon Font Enum
 */
public enum AvalonFontType {
	/**
	 * Each constant holds a font file name. Medium's name is lowercase, and lookups match case
	 * exactly.
	 */
	Book("Avalon-Book-webfont.ttf"),
	Bold("Avalon-Bold-webfont.ttf"),
	Demi("Avalon-Demi-webfont.ttf"),
	Medium("avalon-medium-webfont.ttf");
	
	private final String string;
	
	/**
	 * Type Constructor
	 * 
	 * @param string Value
	 */
	private AvalonFontType(String string){
		this.string = string;
	}
	
	@Override
	public final String toString(){
		return this.string;
	}

	private static final Map<String, AvalonFontType> stringtoEnum = new HashMap<String, AvalonFontType>();
	private final static SparseArray<AvalonFontType> intToTypeSparseArray = new SparseArray<AvalonFontType>();

	// Initialize Map
	static {
		for (AvalonFontType fontType : values()) {
			stringtoEnum.put(fontType.toString(), fontType);
		}
	}

	/**
	 * Get font type match by string name
	 * @param symbol String name of font
	 * @return AvalonFontType
	 */
	public static AvalonFontType fromString(String symbol) {
		// Matching is exact and case-sensitive; null or any unmatched name falls back to Book,
		// never null.
		AvalonFontType fontType = stringtoEnum.get(symbol);
		if (fontType == null) {
			fontType = Book;
		}
		return fontType;
	}
}
