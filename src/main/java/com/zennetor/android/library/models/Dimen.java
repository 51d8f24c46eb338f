/*
 * An immutable pair of int width and height, set once in the constructor; the code implies no
 * unit.
 */
package com.zennetor.android.library.models;

/**
 * A width and height.
 */
public class Dimen {

	private final int _width;
	private final int _height;

	public Dimen(int width, int height) {
		_width = width;
		_height = height;
	}

	public int getWidth() {
		return _width;
	}

	public int getHeight() {
		return _height;
	}
}
