/*
 * Loads the navigation menu from the API through Volley and reports to a NavigationDataListener.
 * getSubMenu then searches a loaded menu for one section's items. TopLevelMenu is used here
 * through its menuSections field.
 */
package com.zennetor.android.library.helpers.navigation;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennetor.android.library.helpers.prefs.HSNPrefsUrl;
import com.zennetor.android.library.helpers.volley.VolleyHelper;
import com.zennetor.android.library.helpers.volley.VolleySingleton;
import com.zennetor.android.library.interfaces.NavigationDataListener;
import com.zennetor.android.library.models.navigation.MenuSection;
import com.zennetor.android.library.models.navigation.SubMenu;
import com.zennetor.android.library.persistance.GsonRequest;

import java.util.ArrayList;

/**
 * The top level of the navigation menu, and the items of one of its sections.
 */
public class NavigationHelper
{
	private static final String NAVIGATION_URL_FORMAT = "%s/api/navigation/%s";

	public static void loadInitialNavigationData(Context context, final NavigationDataListener listener)
	{
		// The empty second argument leaves the URL ending in /api/navigation/, with no section
		// named.
		GsonRequest<TopLevelMenu> request = new GsonRequest<TopLevelMenu>(String.format(NAVIGATION_URL_FORMAT, HSNPrefsUrl.getHSNApiUrl(), ""),
				TopLevelMenu.class, VolleyHelper.getApiHeadersWithCookies(), new Response.Listener<TopLevelMenu>() {
			@Override
			public void onResponse(TopLevelMenu topLevelMenu) {
				// A null body, or a menu without sections, is reported as an error just like a
				// network failure, so the listener always gets exactly one of the two calls.
				if (topLevelMenu != null && topLevelMenu.menuSections != null) {
					listener.onNavigationDataLoaded(topLevelMenu);
				} else {
					listener.onNavigationDataError();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				listener.onNavigationDataError();
			}
		});
		VolleySingleton.getInstance(context).addToRequestQueue(request);
	}

	/**
	 * A copy of the items of the section with this name (any case), or null when the menu has no
	 * such section or it has no items.
	 */
	public static ArrayList<SubMenu> getSubMenu(String name, TopLevelMenu topLevelMenu)
	{
		// A missing menu or section list gives null, the same as a name that is not found.
		if (topLevelMenu == null || topLevelMenu.menuSections == null)
		{
			return null;
		}
		for (MenuSection section : topLevelMenu.menuSections)
		{
			// The first section that has the name and also has items wins. A section with the name
			// but no items is skipped, and the search goes on.
			if (name.equalsIgnoreCase(section.getName()) && section.getSubMenu() != null)
			{
				// The caller gets a copy, so it can change the list without changing the menu.
				return new ArrayList<SubMenu>(section.getSubMenu());
			}
		}
		return null;
	}
}
