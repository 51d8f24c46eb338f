/*
 * A top-level wrapper that Gson fills from the Menu key, giving access to the sections.
 */
package com.zennetor.android.library.models.navigation;

import com.google.gson.annotations.SerializedName;

/**
 * A navigation menu as the navigation API answers it.
 */
public class MenuLayout {

	@SerializedName("Menu")
	private Menu _menu;

	public Menu getMenu() {
		return _menu;
	}
}
