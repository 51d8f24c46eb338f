/*
 * Two plain constants with no fields; only their names carry meaning.
 */
package com.zennetor.android.library.enumerator;

/**
 * Price class of a product price; the server sends the constant's name.
 */
public enum ProductPriceType {
	Regular,
	Sale
}
