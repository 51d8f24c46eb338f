/*
 * Fills the navigation drawer's data. drawerBuildDataLeftColumn appends the About section to the
 * left list, drawerBuildData turns sections or drill-down crumbs into right-list rows, and
 * drawerBuildMenuSectionChildData turns one section's submenus into rows. Nothing here clears the
 * lists passed in, so rows are added to whatever they already hold.
 */
package com.zennetor.android.library.helpers;

import android.content.Context;

import com.zennetor.android.library.helpers.act.HSNAct;
import com.zennetor.android.library.models.ReturnObject;
import com.zennetor.android.library.models.navigation.MenuSection;
import com.zennetor.android.library.models.navigation.SubMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Builds the rows of the navigation drawer. The right list has one group row (a ReturnObject) per
 * entry, in the entry's order, since the drawer's taps index the entries by row; the children map
 * holds, under a row's name, the section whose submenus are listed under that row. isLink marks
 * a row that leads somewhere and hasSubMenus one with submenus, so a row with isLink and without
 * hasSubMenus is a leaf.
 */
public class UIHelper
{
	private static final String ABOUT_SECTION = "About";

	/**
	 * Rows for the submenus of the section chosen in the left column.
	 */
	public static void drawerBuildMenuSectionChildData(List<ReturnObject> options, HashMap<String, MenuSection> children, Context ctx,
			MenuSection section, boolean isRefinement, List<MenuSection> drillDownSections)
	{
		for (SubMenu subMenu : section.getSubMenu())
		{
			// A submenu named divider, in any case, becomes a row that is not a link; a DrillDown
			// type marks a row as having submenus.
			boolean isDivider = "divider".equalsIgnoreCase(subMenu.getName());
			options.add(getOption(subMenu.getName(), !isDivider, "DrillDown".equalsIgnoreCase(subMenu.getType())));
		}
	}

	/**
	 * Rows for the right list. While drilling down there is one row per crumb; a refinement load
	 * gives the current (last) crumb its submenus, those of the first loaded section that has any.
	 * Otherwise there is one row per section.
	 */
	public static void drawerBuildData(List<ReturnObject> options, HashMap<String, MenuSection> children, Context ctx,
			List<MenuSection> sections, boolean isRefinement, List<MenuSection> drillDownSections)
	{
		List<MenuSection> rows = sections;

		// A non-empty crumb list replaces the sections as the rows, and the sections then only
		// supply submenus.
		if (drillDownSections != null && drillDownSections.size() > 0)
		{
			rows = drillDownSections;

			if (isRefinement && sections != null)
			{
				for (MenuSection section : sections)
				{
					if (section.getSubMenu() != null && section.getSubMenu().size() > 0)
					{
						// Example: with crumbs A and B, a refinement that loads section X without
						// submenus and then Y gives B the submenus of Y, and A keeps its own.
						drillDownSections.get(drillDownSections.size() - 1).setSubMenus(section.getSubMenu());
						break;
					}
				}
			}
		}

		// Null sections with no crumbs produce no rows.
		if (rows == null)
		{
			return;
		}
		for (MenuSection row : rows)
		{
			boolean hasSubMenus = row.getSubMenu() != null && row.getSubMenu().size() > 0;
			options.add(getOption(row.getName(), true, hasSubMenus));
			if (hasSubMenus)
			{
				// Keyed by name, so of two rows with the same name only the later section's
				// submenus are kept.
				children.put(row.getName(), row);
			}
		}
	}

	/**
	 * The left column lists the menu's sections and, last, the app's own About section: the app
	 * version, clearing the search history and the settings, in the order the drawer's About
	 * actions expect.
	 */
	public static void drawerBuildDataLeftColumn(List<MenuSection> sections, Context ctx)
	{
		if (sections == null)
		{
			return;
		}
		for (MenuSection section : sections)
		{
			// An About section already in the list, from the menu or an earlier call, stops the
			// method here, so repeated calls add it only once.
			if (ABOUT_SECTION.equalsIgnoreCase(section.getName()))
			{
				return;
			}
		}

		ArrayList<SubMenu> aboutItems = new ArrayList<SubMenu>();
		for (String name : Arrays.asList("Version " + HSNAct.getAppVersion(), "Clear Search History", "Settings"))
		{
			SubMenu item = new SubMenu();
			item.setName(name);
			// Every item, and the section itself, carries the type About.
			item.setType(ABOUT_SECTION);
			aboutItems.add(item);
		}

		MenuSection about = new MenuSection();
		about.setName(ABOUT_SECTION);
		about.setType(ABOUT_SECTION);
		about.setSubMenus(aboutItems);
		// The section is added to the caller's list in place, so that list must accept add.
		sections.add(about);
	}

	private static ReturnObject getOption(String name, boolean isLink, boolean hasSubMenus)
	{
		ReturnObject option = new ReturnObject();
		option.name = name;
		option.isLink = isLink;
		option.hasSubMenus = hasSubMenus;
		return option;
	}
}
