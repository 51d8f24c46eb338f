/*
 * Lays out a bold white label and a smaller white count side by side, centred in a horizontal row.
 * The row itself is the clickable target, and the count stays empty until setResultsCount gives it
 * text.
 */
package com.zennetor.android.library.widgets.gridfilter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennetor.android.library.helpers.screen.HSNResHlpr;

/**
 * The grid header's "Filter & Sort" button, with the grid's result count beside its label.
 */
public class GridFilterButtonWidget extends LinearLayout {

	private static final String BUTTON_TEXT = "FILTER & SORT";

	private final TextView _resultsCount;

	public GridFilterButtonWidget(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		// Clickable on the row, so a listener set by the caller takes presses anywhere on it,
		// labels included; the text views have no listeners of their own.
		setClickable(true);

		TextView label = new TextView(context);
		label.setText(BUTTON_TEXT);
		label.setTextColor(Color.WHITE);
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		label.setTypeface(Typeface.DEFAULT_BOLD);
		addView(label);

		_resultsCount = new TextView(context);
		_resultsCount.setTextColor(Color.WHITE);
		_resultsCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// 8 dp of left padding, converted to pixels, keeps the count clear of the label.
		_resultsCount.setPadding(HSNResHlpr.getPixelFromDips(8), 0, 0, 0);
		addView(_resultsCount);
	}

	/**
	 * The count text as given, e.g. "(42 Products)".
	 */
	public void setResultsCount(String resultsCount) {
		_resultsCount.setText(resultsCount);
	}
}
