package com.zennetor.android.library.models.pagelayout;

import com.google.gson.annotations.SerializedName;

/**
 * A product's review summary.
 */
public class Rating {

	@SerializedName("Count")
	private int _count;

	@SerializedName("Average")
	private double _average;

	public int getCount() {
		return _count;
	}

	public double getAverage() {
		return _average;
	}
}
