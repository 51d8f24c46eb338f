/*
 * Percent-encodes and decodes form-style URL values in UTF-8; for example "a b&c" encodes to
 * "a+b%26c" and decodes back.
 */
package com.zennetor.android.library.helpers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class UrlEncodingHlpr {

	private static final String CHARSET = "UTF-8";

	public static String addUrlEncoding(String value) {
		try {
			return URLEncoder.encode(value, CHARSET);
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this path is not expected to run; it is
			// rethrown unchecked so callers need no try block.
			throw new IllegalStateException(e);
		}
	}

	public static String removeUrlEncoding(String value) {
		try {
			return URLDecoder.decode(value, CHARSET);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
