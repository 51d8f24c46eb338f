/*
 * Gson fills the fields from the keys named in the SerializedName annotations, and the setters let
 * code change a parsed section or build one by hand.
 */
package com.zennetor.android.library.models.navigation;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * A section of the navigation drawer, or a drill-down crumb.
 */
public class MenuSection {

	@SerializedName("Name")
	private String _name;

	@SerializedName("Link")
	private String _link;

	@SerializedName("Type")
	private String _type;

	@SerializedName("DisplayType")
	private String _displayType;

	@SerializedName("CmTag")
	private String _cmTag;

	/**
	 * A missing boolean key leaves its flag false, since the field keeps Java's default.
	 */
	@SerializedName("IsLessman")
	private boolean _isLessman;

	@SerializedName("IsTopLevelMenuLessman")
	private boolean _isTopLevelMenuLessman;

	@SerializedName("SubMenu")
	private ArrayList<SubMenu> _subMenu;

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public String getLink() {
		return _link;
	}

	public void setLink(String link) {
		_link = link;
	}

	public String getType() {
		return _type;
	}

	public void setType(String type) {
		_type = type;
	}

	/**
	 * DisplayType and CmTag have no setters, so after parsing they keep the values Gson gave them.
	 */
	public String getDisplayType() {
		return _displayType;
	}

	public String getCmTag() {
		return _cmTag;
	}

	public boolean getIsLessman() {
		return _isLessman;
	}

	public void setIsLessman(boolean isLessman) {
		_isLessman = isLessman;
	}

	public boolean getIsTopLevelMenuLessman() {
		return _isTopLevelMenuLessman;
	}

	public void setIsTopLevelMenuLessman(boolean isTopLevelMenuLessman) {
		_isTopLevelMenuLessman = isTopLevelMenuLessman;
	}

	public ArrayList<SubMenu> getSubMenu() {
		return _subMenu;
	}

	/**
	 * Named setSubMenus, but it writes the same list that getSubMenu returns; the list is kept by
	 * reference, not copied.
	 */
	public void setSubMenus(ArrayList<SubMenu> subMenus) {
		_subMenu = subMenus;
	}
}
