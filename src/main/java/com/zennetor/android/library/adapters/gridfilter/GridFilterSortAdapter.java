/*
 * Lists the sort choices as single-choice rows. On the first draw of the row whose label equals
 * the current sort's name, it checks that row in the ListView, unless something is checked
 * already. _selectionApplied limits this to once for each adapter.
 */
package com.zennetor.android.library.adapters.gridfilter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.zennetor.android.library.models.gridfilter.GridFilterDetailListItem;

import java.util.ArrayList;

/**
 * The sort choices; the list starts with the current sort checked.
 */
public class GridFilterSortAdapter extends ArrayAdapter<GridFilterDetailListItem> {

	private final String _selectedSortDisplayName;
	private boolean _selectionApplied = false;

	public GridFilterSortAdapter(Context context, ArrayList<GridFilterDetailListItem> sortTypes, String selectedSortDisplayName) {
		super(context, 0, sortTypes);
		_selectedSortDisplayName = selectedSortDisplayName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridFilterDetailListItem item = getItem(position);
		CheckedTextView row = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
				: (CheckedTextView) LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
		row.setText(item.getDisplayName());

		// Once, and only while the user has chosen nothing yet.
		if (!_selectionApplied && parent instanceof ListView && item.getDisplayName().equals(_selectedSortDisplayName)) {
			// The flag is set before the checked-count test, so if the user had already picked a
			// sort, later redraws do not try again.
			_selectionApplied = true;
			if (((ListView) parent).getCheckedItemCount() == 0) {
				((ListView) parent).setItemChecked(position, true);
			}
		}
		return row;
	}
}
