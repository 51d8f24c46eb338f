package com.zennetor.android.library.helpers.navigation;

import com.zennetor.android.library.models.navigation.MenuSection;

import java.util.List;

/**
 * The navigation menu of the API (GET api/navigation/&lt;refinement&gt;), as Gson reads it.
 */
public class TopLevelMenu
{
	public List<MenuSection> menuSections;
}
