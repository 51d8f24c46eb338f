package com.zennetor.android.library.helpers;

import com.zennetor.android.library.enumerator.ProductPriceType;

public class ColorHlpr {

    /**
     * Returns an opaque ARGB color: 0xFFAC1110 for Sale, black for every other type. A null type
     * throws NullPointerException at the switch.
     */
    public static int getPriceColor(ProductPriceType className) {
        int colorId = 0xFF000000;
        switch (className) {

            case Sale:
                colorId = 0xFFAC1110;
                break;

            default:
                colorId = 0xFF000000;
                break;
        }

        return colorId;
    }
}
