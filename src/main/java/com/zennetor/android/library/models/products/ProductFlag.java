/*
 * Gson maps the "ProductFlagEnum" string onto SoldOut or FreeShipping by constant name and fills
 * the label; both stay null when absent.
 */
package com.zennetor.android.library.models.products;

import com.google.gson.annotations.SerializedName;

/**
 * A product's flag: its kind and its label.
 */
public class ProductFlag {

	public enum ProductFlagEnum {
		SoldOut,
		FreeShipping
	}

	@SerializedName("ProductFlagEnum")
	private ProductFlagEnum _productFlagEnum;

	@SerializedName("Label")
	private String _label;

	public ProductFlagEnum getProductFlagEnum() {
		return _productFlagEnum;
	}

	public String getLabel() {
		return _label;
	}
}
