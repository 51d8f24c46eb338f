/*
 * Holds one grid product as Gson reads it, with price, badge, brand, rating and image link as
 * nested objects, each null when its key is absent. Only the image-failure flag changes after
 * parsing.
 */
package com.zennetor.android.library.models.pagelayout;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One product of a grid.
 */
public class ProductWidget {

	/**
	 * 0 when "Identity" is missing from the answer.
	 */
	@SerializedName("Identity")
	private int _identity;

	@SerializedName("Name")
	private String _name;

	@SerializedName("Price")
	private Price _price;

	@SerializedName("MoreColors")
	private String _moreColors;

	@SerializedName("Flag")
	private Flag _flag;

	@SerializedName("Brand")
	private Brand _brand;

	@SerializedName("Categories")
	private List<CategoryChain> _categories;

	@SerializedName("Flexpay")
	private String _flexpay;

	@SerializedName("Note")
	private String _note;

	@SerializedName("Rating")
	private Rating _rating;

	@SerializedName("ImageLink")
	private Link _imageLink;

	@SerializedName("IsSelected")
	private boolean _isSelected;

	/**
	 * Transient, so Gson never reads or writes it: it starts false for every parsed product and is
	 * dropped by any JSON round trip.
	 */
	private transient boolean _imageFailedLoad;

	public int getIdentity() {
		return _identity;
	}

	public String getName() {
		return _name;
	}

	public Price getPrice() {
		return _price;
	}

	public String getMoreColors() {
		return _moreColors;
	}

	public Flag getFlag() {
		return _flag;
	}

	public Brand getBrand() {
		return _brand;
	}

	public List<CategoryChain> getCategories() {
		return _categories;
	}

	public String getFlexpay() {
		return _flexpay;
	}

	public String getNote() {
		return _note;
	}

	public Rating getRating() {
		return _rating;
	}

	public Link getImageLink() {
		return _imageLink;
	}

	public boolean getIsSelected() {
		return _isSelected;
	}

	public boolean getImageFailedLoad() {
		return _imageFailedLoad;
	}

	/** Marks the product's image as failed, so it is not fetched again. */
	public void setImageFailedLoad() {
		// One-way: nothing here clears the flag, so it lasts for the life of this object.
		_imageFailedLoad = true;
	}
}
