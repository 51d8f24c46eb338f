/*
 * Shows the main filter list from its own copy of the given items, with two view types. Spacer
 * items become fixed-height blank views that cannot be tapped. Every other item becomes a
 * GridFilterSortDisplayWidget filled with its name, its selected values and its stored position.
 * getItemViewType decides both which view is built and whether the row is enabled.
 */
package com.zennetor.android.library.adapters.gridfilter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.zennetor.android.library.enumerator.GridFilterListItemType;
import com.zennetor.android.library.helpers.screen.HSNResHlpr;
import com.zennetor.android.library.models.gridfilter.GridFilterListItem;
import com.zennetor.android.library.widgets.gridfilter.GridFilterSortDisplayWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * The main Filter & Sort list: the sort row, a spacer, then one row per filter, each row showing
 * its name and the current selection under it.
 */
public class GridFilterAdapter extends ArrayAdapter<GridFilterListItem> {
	private static final int VIEW_TYPE_ROW = 0;
	private static final int VIEW_TYPE_SPACER = 1;
	private static final int MDPI_SPACER_HEIGHT = 20;

	public GridFilterAdapter(Context context, List<GridFilterListItem> items) {
		// Resource id 0 is enough because getView builds every view itself. The new list keeps
		// later changes to the caller's list out of this adapter.
		super(context, 0, new ArrayList<GridFilterListItem>(items));
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Sort and Filter items alike, and any type other than Spacer, get the widget row.
		return getItem(position).getProductGridListItemType() == GridFilterListItemType.Spacer ? VIEW_TYPE_SPACER : VIEW_TYPE_ROW;
	}

	@Override
	public boolean isEnabled(int position) {
		// Disabled spacers are not treated by the list as clickable or selectable rows.
		return getItemViewType(position) == VIEW_TYPE_ROW;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridFilterListItem item = getItem(position);
		if (getItemViewType(position) == VIEW_TYPE_SPACER) {
			View spacer = convertView;
			// A recycled spacer is returned unchanged, since all spacers look the same.
			if (spacer == null) {
				spacer = new View(getContext());
				spacer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_SPACER_HEIGHT)));
				spacer.setBackgroundColor(0xFFF0F0F0);
			}
			return spacer;
		}

		GridFilterSortDisplayWidget row = convertView instanceof GridFilterSortDisplayWidget ? (GridFilterSortDisplayWidget) convertView : new GridFilterSortDisplayWidget(getContext());
		row.setDisplayText(item.getDisplayName());
		row.setCurrentSelectedValues(item.getSelectedItems());
		// The widget gets the item's own stored position, not the adapter position.
		row.setFilterItemPosition(item.getPosition());
		return row;
	}
}
