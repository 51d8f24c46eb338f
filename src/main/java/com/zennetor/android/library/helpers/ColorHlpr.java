/*
 * Chooses a text color for a product price type: Sale gets a fixed opaque ARGB color and every
 * other type gets black.
 */
package com.zennetor.android.library.helpers;

import android.graphics.Color;

import com.zennetor.android.library.enumerator.ProductPriceType;

public class ColorHlpr {

    public static int getPriceColor(ProductPriceType priceType) {
        int color = Color.BLACK;
        // A null priceType makes the switch throw NullPointerException, so callers must pass a
        // value.
        switch (priceType) {

            case Sale:
                color = 0xFFAC1110;
                break;

            default:
                color = Color.BLACK;
                break;
        }

        return color;
    }
}
