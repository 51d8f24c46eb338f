/*
 * Holds one entry of a show's product or people list as Gson reads it, reusing the grid's Flag for
 * its badge. The identity is kept as a string, unlike ProductWidget's int, so callers needing a
 * number parse it themselves.
 */
package com.zennetor.android.library.models.programguide;

import com.google.gson.annotations.SerializedName;
import com.zennetor.android.library.models.pagelayout.Flag;

/**
 * A product, host, guest or model of a show; Identity is the product's numeric web id.
 */
public class TVProgramDetailProduct {

	@SerializedName("Identity")
	private String _identity;

	@SerializedName("Name")
	private String _name;

	@SerializedName("Flag")
	private Flag _flag;

	@SerializedName("Note")
	private String _note;

	@SerializedName("MoreColors")
	private String _moreColors;

	public String getIdentity() {
		return _identity;
	}

	public String getName() {
		return _name;
	}

	public Flag getFlag() {
		return _flag;
	}

	public String getNote() {
		return _note;
	}

	public String getMoreColors() {
		return _moreColors;
	}
}
