/*
 * addHeaderView wraps each header in a FullWidthLayout, and setAdapter wraps the caller's adapter
 * in a HeaderAdapter that puts the header cells before the wrapped items. Both read the same
 * header list, so a header added after setAdapter appears through notifyDataSetChanged.
 */
package com.zennetor.android.library.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A GridView with full-width header rows above its items. Each header takes one whole row: its
 * view sits in the row's first cell, stretched over the grid's width, and the row's other cells
 * stay empty. Positions count those cells, so the adapter seen through getAdapter() answers
 * getItem with the header's data for them and with the wrapped adapter's items after them.
 */
public class HeaderGridView extends GridView {

	private final ArrayList<Header> _headers = new ArrayList<Header>();

	public HeaderGridView(Context context) {
		super(context);
	}

	public void addHeaderView(View v, Object data, boolean isSelectable) {
		_headers.add(new Header(new FullWidthLayout(getContext(), v), data, isSelectable));
		// Before any adapter is set nothing needs refreshing; the header shows once setAdapter
		// wraps one.
		if (getAdapter() instanceof HeaderAdapter) {
			((HeaderAdapter) getAdapter()).notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Null clears the grid without wrapping; otherwise getAdapter returns the HeaderAdapter,
		// not the adapter passed in.
		super.setAdapter(adapter == null ? null : new HeaderAdapter(adapter));
	}

	private static class Header {
		final FullWidthLayout view;
		final Object data;
		final boolean isSelectable;

		Header(FullWidthLayout view, Object data, boolean isSelectable) {
			this.view = view;
			this.data = data;
			this.isSelectable = isSelectable;
		}
	}

	/**
	 * Holds a header view and measures it over the grid's whole width.
	 */
	private class FullWidthLayout extends FrameLayout {

		FullWidthLayout(Context context, View header) {
			super(context);
			addView(header);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The grid's measured width less its horizontal padding is forced as an exact width,
			// so the header spans every column although the grid offers it one column; the width
			// comes from the grid's latest measure.
			int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/**
	 * An empty cell beside a header, as tall as the header.
	 */
	private static class EmptyCell extends View {
		private final View _header;

		EmptyCell(Context context, View header) {
			super(context);
			_header = header;
			setVisibility(View.INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Takes the header's measured height so the row lines up; being invisible, it keeps
			// its space without drawing.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), _header.getMeasuredHeight());
		}
	}

	private class HeaderAdapter extends BaseAdapter {
		private final ListAdapter _wrapped;

		HeaderAdapter(ListAdapter wrapped) {
			_wrapped = wrapped;
			// Changes in the wrapped adapter are passed on, so the grid refreshes without the
			// caller knowing about the wrapper.
			_wrapped.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		private int getColumns() {
			// At least 1, so the division and modulo below never use zero or a negative count.
			return Math.max(1, getNumColumns());
		}

		private int getHeaderCells() {
			// Example: two headers in a 3-column grid take 6 cells, so wrapped item 0 sits at
			// position 6.
			return _headers.size() * getColumns();
		}

		@Override
		public int getCount() {
			return getHeaderCells() + _wrapped.getCount();
		}

		@Override
		public Object getItem(int position) {
			if (position < getHeaderCells()) {
				// Only a header row's first cell carries data; with 3 columns, position 4 is row
				// 1's second cell and answers null.
				return position % getColumns() == 0 ? _headers.get(position / getColumns()).data : null;
			}
			return _wrapped.getItem(position - getHeaderCells());
		}

		@Override
		public long getItemId(int position) {
			if (position < getHeaderCells()) {
				return -1;
			}
			return _wrapped.getItemId(position - getHeaderCells());
		}

		@Override
		public boolean hasStableIds() {
			return _wrapped.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			if (position < getHeaderCells()) {
				// A header's own cell is enabled only if added as selectable; filler cells never
				// are.
				return position % getColumns() == 0 && _headers.get(position / getColumns()).isSelectable;
			}
			return _wrapped.isEnabled(position - getHeaderCells());
		}

		@Override
		public int getItemViewType(int position) {
			if (position < getHeaderCells()) {
				// Header and filler views are kept out of recycling, so the wrapped adapter never
				// gets one as convertView and the view type count can stay the wrapped one's.
				return AdapterView.ITEM_VIEW_TYPE_IGNORE;
			}
			return _wrapped.getItemViewType(position - getHeaderCells());
		}

		@Override
		public int getViewTypeCount() {
			return _wrapped.getViewTypeCount();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < getHeaderCells()) {
				Header header = _headers.get(position / getColumns());
				// The same header view is returned each time, while a new filler is made on every
				// call.
				return position % getColumns() == 0 ? header.view : new EmptyCell(getContext(), header.view);
			}
			return _wrapped.getView(position - getHeaderCells(), convertView, parent);
		}
	}
}
