/*
 * Feeds a drawer's ExpandableListView. Each group is a ReturnObject option, and its children are
 * the SubMenus of the MenuSection kept in the children map under the option's name. Options that
 * are not links become fixed-height divider views with their own group type, so recycled views of
 * the two kinds are never mixed. An option's group view opens its own group whenever it has
 * children. Text rows at both levels come from one styling helper, which resets every style it
 * sets so a recycled row always looks right.
 */
package com.zennetor.android.library.adapters.drawer;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zennetor.android.library.helpers.HSNTypefaces;
import com.zennetor.android.library.helpers.screen.HSNResHlpr;
import com.zennetor.android.library.models.ReturnObject;
import com.zennetor.android.library.models.navigation.MenuSection;
import com.zennetor.android.library.models.navigation.SubMenu;

import java.util.HashMap;
import java.util.List;

/**
 * The drawer's right list: one group row per option, and under an option that has submenus (the
 * section kept under the option's name) one child row per submenu. An option that leads nowhere
 * (a "divider") is drawn as a thin line.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
	private static final int MDPI_PADDING = 12;
	private static final int MDPI_CHILD_INDENT = 30;
	private static final int GROUP_TYPE_OPTION = 0;
	private static final int GROUP_TYPE_DIVIDER = 1;

	private final Context _context;
	private final List<ReturnObject> _groups;
	private final HashMap<String, MenuSection> _children;

	public ExpandableListAdapter(Context context, List<ReturnObject> groups, HashMap<String, MenuSection> children) {
		_context = context;
		_groups = groups;
		_children = children;
	}

	/**
	 * An option with no entry in the map gives null, and getChildrenCount counts that as no
	 * children.
	 */
	private List<SubMenu> getSubMenus(int groupPosition) {
		MenuSection section = _children.get(_groups.get(groupPosition).name);
		return section == null ? null : section.getSubMenu();
	}

	@Override
	public int getGroupCount() {
		return _groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<SubMenu> subMenus = getSubMenus(groupPosition);
		return subMenus == null ? 0 : subMenus.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return _groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getSubMenus(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they do not follow items when the data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public int getGroupTypeCount() {
		// Must equal the number of distinct values getGroupType returns (0 and 1), because the
		// list keeps a separate recycle pool for each type.
		return 2;
	}

	@Override
	public int getGroupType(int groupPosition) {
		return _groups.get(groupPosition).isLink ? GROUP_TYPE_OPTION : GROUP_TYPE_DIVIDER;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ReturnObject option = _groups.get(groupPosition);
		// A recycled divider is returned unchanged, since all dividers look the same and the type
		// split means convertView here is null or a divider.
		if (getGroupType(groupPosition) == GROUP_TYPE_DIVIDER) {
			View divider = convertView;
			if (divider == null) {
				divider = new View(_context);
				// Full width, and as tall as the helper's value for 1.
				divider.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, HSNResHlpr.getDensityOnlyLayoutDimenInt(1)));
				divider.setBackgroundColor(0xFFDDDDDD);
			}
			return divider;
		}
		// An option's submenus always show under it: the drawer sets no group indicator to open it by.
		if (!isExpanded && getChildrenCount(groupPosition) > 0) {
			((ExpandableListView) parent).expandGroup(groupPosition);
		}
		// An indent of 0 keeps options at the base padding.
		TextView row = getRow(convertView, 0);
		row.setText(option.name);
		// Set after getRow, which clears the typeface, so only option rows get the medium font.
		row.setTypeface(HSNTypefaces.getHsnFontMedium(_context));
		return row;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// The left padding is the base padding plus the helper's value for MDPI_CHILD_INDENT,
		// which places submenus under their option.
		TextView row = getRow(convertView, HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_CHILD_INDENT));
		row.setText(getSubMenus(groupPosition).get(childPosition).getName());
		return row;
	}

	/**
	 * A text row in the plain look; indent is added to the left padding.
	 */
	private TextView getRow(View convertView, int indent) {
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(_context);
		int padding = HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_PADDING);
		row.setPadding(padding + indent, padding, padding, padding);
		row.setBackgroundColor(Color.WHITE);
		row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		row.setTextColor(Color.BLACK);
		// Clears any typeface left on a recycled view, so a row gets a special font only when its
		// caller sets one afterwards.
		row.setTypeface(null);
		return row;
	}
}
