/*
 * Gson fills both fields from the "Id" and "Name" keys; there are no setters, so an instance only
 * changes by being parsed again.
 */
package com.zennetor.android.library.models.pagelayout;

import com.google.gson.annotations.SerializedName;

/**
 * One level of a category path (storefront, department, category, subcategory).
 */
public class CategoryChain {

	@SerializedName("Id")
	private String _id;

	@SerializedName("Name")
	private String _name;

	public String getId() {
		return _id;
	}

	public String getName() {
		return _name;
	}
}
