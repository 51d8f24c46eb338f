/*
 * Holds the menu sections that Gson fills from the navigation response's "MenuSections" array; the
 * list stays null when that key is absent.
 */
package com.zennetor.android.library.helpers.navigation;

import com.google.gson.annotations.SerializedName;
import com.zennetor.android.library.models.navigation.MenuSection;

import java.util.List;

/**
 * The navigation menu of the API (GET api/navigation/&lt;refinement&gt;), as Gson reads it.
 */
public class TopLevelMenu
{
	@SerializedName("MenuSections")
	public List<MenuSection> menuSections;
}
