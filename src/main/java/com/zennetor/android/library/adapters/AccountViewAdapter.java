/*
 * Supplies the account menu's rows to a list as plain text views, one per SubMenu in the shared
 * list, and adds the current alert count to any row whose name mentions alerts. The count lives in
 * a field that updateAlertCount replaces before asking the list to redraw, so rows already on
 * screen show the new number.
 */
package com.zennetor.android.library.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennetor.android.library.helpers.screen.HSNResHlpr;
import com.zennetor.android.library.models.navigation.SubMenu;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The rows of the account menu. A row about alerts shows the number of the account's alerts.
 */
public class AccountViewAdapter extends BaseAdapter {
	private static final int MDPI_PADDING = 14;

	private final Activity _context;
	private final ArrayList<SubMenu> _subMenus;
	private int _alertsCount;

	public AccountViewAdapter(Activity context, ArrayList<SubMenu> subMenus, int alertsCount) {
		_context = context;
		_subMenus = subMenus;
		_alertsCount = alertsCount;
	}

	/**
	 * notifyDataSetChanged makes the list call getView again for visible rows; without it the old
	 * count would stay until the rows scroll away and back.
	 */
	public void updateAlertCount(int alertsCount) {
		_alertsCount = alertsCount;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return _subMenus.size();
	}

	@Override
	public Object getItem(int position) {
		return _subMenus.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is a TextView, and every style is set again below
		// so nothing from its earlier use carries over.
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(_context);
		int padding = HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_PADDING);
		row.setPadding(padding, padding, padding, padding);
		row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		row.setTextColor(Color.BLACK);

		String name = _subMenus.get(position).getName();
		// The match ignores case in the US locale, so "My Alerts" with a count of 3 becomes "My
		// Alerts (3)". A count of zero or less, or a null name, leaves the name unchanged.
		if (_alertsCount > 0 && name != null && name.toLowerCase(Locale.US).contains("alert")) {
			name = String.format(Locale.US, "%s (%d)", name, _alertsCount);
		}
		row.setText(name);
		return row;
	}
}
