/*
 * Wraps the parse failure as its cause, so callers catch one checked type.
 */
package com.zennetor.android.library.exceptions;

/**
 * Thrown when data from the API cannot be parsed.
 */
public class DataException extends Exception {

	public DataException(Throwable cause) {
		super(cause);
	}
}
