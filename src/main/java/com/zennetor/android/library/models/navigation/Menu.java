/*
 * Gson fills the section list from the MenuSections key; a missing key leaves it null.
 */
package com.zennetor.android.library.models.navigation;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The sections of a navigation menu.
 */
public class Menu {

	@SerializedName("MenuSections")
	private List<MenuSection> _menuSections;

	public List<MenuSection> getMenuSections() {
		return _menuSections;
	}
}
