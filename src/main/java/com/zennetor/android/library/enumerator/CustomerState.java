/*
 * Declared coldest first, so ordinal() rises as the customer becomes better known.
 */
package com.zennetor.android.library.enumerator;

/**
 * How well the shop knows the customer: Hot and Warm are signed in or remembered, Cold is signed
 * out. The server sends the constant's name.
 */
public enum CustomerState {
	Cold,
	Warm,
	Hot
}
