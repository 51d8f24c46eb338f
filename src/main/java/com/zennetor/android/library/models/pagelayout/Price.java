/*
 * Gson fills the numeric value and maps the "PriceType" string onto ProductPriceType; the value is
 * 0.0 and the type null when those keys are absent.
 */
package com.zennetor.android.library.models.pagelayout;

import com.google.gson.annotations.SerializedName;
import com.zennetor.android.library.enumerator.ProductPriceType;

/**
 * A product's price and its price class.
 */
public class Price {

	@SerializedName("Value")
	private double _value;

	@SerializedName("PriceType")
	private ProductPriceType _priceType;

	public double getValue() {
		return _value;
	}

	public ProductPriceType getPriceType() {
		return _priceType;
	}
}
