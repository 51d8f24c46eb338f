/*
 * Gson model of a gap event's payload: the next URL, a single product, a product list, the
 * subtotal and the order id. The boxed number types let a missing key stay null rather than zero,
 * so readers check for null before unboxing.
 */
package com.zennetor.android.library.helpers.gapcommand.models;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The data a web page sends with a gap event.
 */
public class GapEventData {

	@SerializedName("NextUrl")
	private String _nextUrl;

	@SerializedName("SingleProduct")
	private GapEventProductData _singleProduct;

	@SerializedName("Products")
	private List<GapEventProductData> _products;

	@SerializedName("Subtotal")
	private Double _subtotal;

	@SerializedName("OrderId")
	private Long _orderId;

	public String getNextUrl() {
		return _nextUrl;
	}

	public GapEventProductData getSingleProduct() {
		return _singleProduct;
	}

	public List<GapEventProductData> getProducts() {
		return _products;
	}

	public Double getSubtotal() {
		return _subtotal;
	}

	public Long getOrderId() {
		return _orderId;
	}
}
