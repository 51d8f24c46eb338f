package com.zennetor.android.library.enumerator;

import com.zennetor.android.library.helpers.api.GenHlpr;

import java.util.HashMap;
import java.util.Map;

/**
 * The Different Types Of Pages That The App Can Go To
 */
public enum PushMessageType {
	/**
	 * Keys must stay uppercase because fromString uppercases its input before the lookup; a
	 * lowercase key here could never match.
	 */
	WebView("WEBVIEW"),
	Search("SEARCH"),
	StoreFront("STOREFRONT"),
	WebViewPopup("WEBVIEWPOPUP"),
	ContentPage("CONTENTPAGE"),
	ProgramGuide("PROGRAMGUIDE"),
	LiveVideo("LIVEVIDEO"),
	HomePage("HOMEPAGE");

	private final String string;

	/**
	 * Constructor for PushMessageType ENUM
	 * 
	 * @param string
	 *            The String Value Representation Of This Enum Used For Arrays
	 *            Etc
	 */
	private PushMessageType(String string) {
		this.string = string;
	}

	@Override
	public final String toString() {
		return this.string;
	}

	private static final Map<String, PushMessageType> stringToEnum = new HashMap<String, PushMessageType>();

	// Initialize map of enums
	static {
		for (PushMessageType op : values()) {
			stringToEnum.put(op.toString(), op);
		}
	}

	/**
	 * A function that takes a string value of a PushMessageType and returns the enum value associated with it
	 * 
	 * @param symbol
	 *            A string associated with a specific page
	 * @return The specific PushMessageType enum associated with the passed through string
	 */
	public static PushMessageType fromString(String symbol) {
		PushMessageType messageType;
		
		// The input is trimmed and uppercased first, so " webview " resolves to WebView.
		if (!GenHlpr.isStringEmpty(symbol)) {
			//Clean Up Symbol
			symbol = symbol.trim().toUpperCase();
			//Convert To Type
			messageType = stringToEnum.get(symbol);
			// Unknown page types and empty input both fall back to HomePage, so the result is
			// never null.
			if (messageType == null) {
				messageType = PushMessageType.HomePage;
			}
		} else { 
			messageType = PushMessageType.HomePage;
		}

		return messageType;
	}

}
