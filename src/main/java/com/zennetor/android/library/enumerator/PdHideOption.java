/*
 * The constants are lowercase because name() itself is the token.
 */
package com.zennetor.android.library.enumerator;

/**
 * Parts of the product page that can be hidden. The names are the URL tokens of the hide
 * parameter.
 */
public enum PdHideOption {
	share,
	more,
	expanddesc,
	pdimg
}
