/*
 * Gson model of one product in a gap event, keyed as the page's JSON names it. Every field is
 * boxed and stays null when the page leaves its key out, so callers must check before unboxing.
 */
package com.zennetor.android.library.helpers.gapcommand.models;

import com.google.gson.annotations.SerializedName;

/**
 * A product a web page names in a gap event.
 */
public class GapEventProductData {

	@SerializedName("ProductId")
	private Integer _productId;

	@SerializedName("MatrixId")
	private Integer _matrixId;

	@SerializedName("Price")
	private Double _price;

	@SerializedName("RegularPrice")
	private Double _regularPrice;

	@SerializedName("Quantity")
	private Integer _quantity;

	public Integer getProductId() {
		return _productId;
	}

	public Integer getMatrixId() {
		return _matrixId;
	}

	public Double getPrice() {
		return _price;
	}

	public Double getRegularPrice() {
		return _regularPrice;
	}

	public Integer getQuantity() {
		return _quantity;
	}
}
