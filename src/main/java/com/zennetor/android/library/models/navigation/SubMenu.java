/*
 * Holds one navigation entry as Gson fills it from the server's JSON keys; fields the answer lacks
 * stay null, or false for the featured flag. Name, type and wap link can be overwritten after
 * parsing, while link and tag can only be read.
 */
package com.zennetor.android.library.models.navigation;

import com.google.gson.annotations.SerializedName;

/**
 * An item of a navigation section.
 */
public class SubMenu {

	@SerializedName("Name")
	private String _name;

	@SerializedName("Link")
	private String _link;

	@SerializedName("CmTag")
	private String _cmTag;

	@SerializedName("Type")
	private String _type;

	@SerializedName("WapLink")
	private String _wapLink;

	@SerializedName("IsFeatured")
	private boolean _isFeatured;

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public String getLink() {
		return _link;
	}

	public String getCmTag() {
		return _cmTag;
	}

	public String getType() {
		return _type;
	}

	public void setType(String type) {
		_type = type;
	}

	public String getWapLink() {
		return _wapLink;
	}

	public void setWapLink(String wapLink) {
		_wapLink = wapLink;
	}

	public boolean getIsFeatured() {
		return _isFeatured;
	}
}
