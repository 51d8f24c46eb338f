/*
 * Gives the drawer's left column one row per MenuSection in the shared list. Each row is a padded
 * RelativeLayout that holds a single name TextView. A row is built, styled and given its TextView
 * only when no RelativeLayout can be recycled; a recycled row keeps its styles and only gets new
 * text.
 */
package com.zennetor.android.library.adapters.drawer;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennetor.android.library.helpers.HSNTypefaces;
import com.zennetor.android.library.helpers.screen.HSNResHlpr;
import com.zennetor.android.library.models.navigation.MenuSection;

import java.util.List;

/**
 * The drawer's left column: one row per menu section. Each row is a RelativeLayout whose first
 * child is the name, as the drawer's click handler highlights it.
 */
public class MenuSectionAdapter extends BaseAdapter {
	private static final int MDPI_PADDING = 14;

	private final Context _context;
	private final List<MenuSection> _sections;

	public MenuSectionAdapter(Context context, List<MenuSection> sections) {
		_context = context;
		_sections = sections;
	}

	@Override
	public int getCount() {
		return _sections.size();
	}

	@Override
	public Object getItem(int position) {
		return _sections.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout row;
		TextView name;
		// A recycled RelativeLayout is taken to be one built below, so its first child is the name
		// TextView and the cast depends on that.
		if (convertView instanceof RelativeLayout) {
			row = (RelativeLayout) convertView;
			name = (TextView) row.getChildAt(0);
		} else {
			row = new RelativeLayout(_context);
			row.setBackgroundColor(0xFFF5F5F5);
			int padding = HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_PADDING);
			row.setPadding(padding, padding, padding, padding);
			name = new TextView(_context);
			name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			name.setTextColor(Color.BLACK);
			name.setTypeface(HSNTypefaces.getHsnFontMedium(_context));
			row.addView(name, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		}
		// Only the text is set on a reused row. Any colour or typeface set later on the row or its
		// name therefore stays with the view when it is recycled.
		name.setText(_sections.get(position).getName());
		return row;
	}
}
