/*
 * Lists the options of a filter or of the departments as CheckedTextViews, built from the
 * platform's single-choice or multiple-choice layout according to the isDepartmentList flag. Each
 * row gets its name, padding with an extra indent for child departments, and a swatch bitmap on
 * its left when the item has one. The check marks live in the ListView, not in the rows. The first
 * time a position is drawn, its item's selected flag is copied into the list's checked state.
 * _checksApplied keeps later redraws from overriding what the user has changed since, and
 * notifyDataSetChanged empties it so new rows copy their own selection.
 */
package com.zennetor.android.library.adapters.gridfilter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.zennetor.android.library.helpers.screen.HSNResHlpr;
import com.zennetor.android.library.models.gridfilter.GridFilterDetailListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of the departments page (one choice) or of a filter's page (several choices), each
 * with its check mark, a colour filter's swatch, and the departments' items indented below the
 * category path. The list's check marks start from the options' selection.
 */
public class GridFilterDepartmentAdapter extends ArrayAdapter<GridFilterDetailListItem> {
	private static final int MDPI_PADDING = 10;
	private static final int MDPI_CHILD_INDENT = 30;

	private final boolean _isDepartmentList;
	/** Positions whose selection has already been handed to the list's check marks. */
	private final SparseBooleanArray _checksApplied = new SparseBooleanArray();

	public GridFilterDepartmentAdapter(Context context, List<GridFilterDetailListItem> items, boolean isDepartmentList) {
		super(context, 0, new ArrayList<GridFilterDetailListItem>(items));
		_isDepartmentList = isDepartmentList;
	}

	@Override
	public void notifyDataSetChanged() {
		// New rows (sub-departments) bring their own selection.
		_checksApplied.clear();
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridFilterDetailListItem item = getItem(position);
		// The layout is chosen only when a row is built. A reused row keeps its layout, which
		// matches because the flag is final for the adapter's life.
		CheckedTextView row = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
				: (CheckedTextView) LayoutInflater.from(getContext()).inflate(_isDepartmentList ? android.R.layout.simple_list_item_single_choice
						: android.R.layout.simple_list_item_multiple_choice, parent, false);
		row.setText(item.getDisplayName());

		int padding = HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_PADDING);
		// Only the departments page indents child items; a filter page never does.
		int indent = _isDepartmentList && item.getIsChild() ? HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_CHILD_INDENT) : 0;
		row.setPadding(padding + indent, padding, padding, padding);

		if (item.getColorImage() != null) {
			row.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getContext().getResources(), item.getColorImage()), null, null, null);
			row.setCompoundDrawablePadding(padding);
		} else {
			// Cleared on purpose, so a recycled row that showed a swatch shows none for an item
			// without one.
			row.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}

		applySelection(parent, position, item.getIsSelected());
		return row;
	}

	private void applySelection(ViewGroup parent, int position, boolean isSelected) {
		// Only a ListView parent holds check state. The position is recorded before the selected
		// test, so unselected items are recorded too and a later redraw never touches a row the
		// user has since checked or unchecked.
		if (parent instanceof ListView && !_checksApplied.get(position)) {
			_checksApplied.put(position, true);
			// Selected items are checked here, but unselected ones are never unchecked; their
			// state is left to the list.
			if (isSelected) {
				((ListView) parent).setItemChecked(position, true);
			}
		}
	}
}
