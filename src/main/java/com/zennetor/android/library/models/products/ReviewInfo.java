/*
 * Gson fills the total count and average rating from "TotalCount" and "AverageRating"; both are 0
 * when those keys are missing.
 */
package com.zennetor.android.library.models.products;

import com.google.gson.annotations.SerializedName;

/**
 * A product's review summary.
 */
public class ReviewInfo {

	@SerializedName("TotalCount")
	private int _totalCount;

	@SerializedName("AverageRating")
	private double _averageRating;

	public int getTotalCount() {
		return _totalCount;
	}

	public double getAverageRating() {
		return _averageRating;
	}
}
