/*
 * Wraps the fetch failure as its cause, so callers handle one checked type.
 */
package com.zennetor.android.library.exceptions;

/**
 * Thrown when a URL cannot be fetched.
 */
public class PathUrlException extends Exception {

	public PathUrlException(Throwable cause) {
		super(cause);
	}
}
