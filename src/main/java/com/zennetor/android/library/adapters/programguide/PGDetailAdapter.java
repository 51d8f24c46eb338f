/*
 * Turns ProgramGuideDetailsItems into the rows of a show's detail list, rebuilding each row's
 * children on every call. The row type decides what a row holds. Type 0 is an empty spacer, types
 * 1 to 5 are a heading from HEADINGS followed by the item's entries, type 6 is the upcoming shows
 * heading alone, type 7 is one upcoming airing, and higher types give an empty padded row. Only
 * product entries can be tapped, and a tap opens the product through ProductHelper. Padding goes
 * through getDimen, which picks one of two helper scalings by the densityOnly flag.
 */
package com.zennetor.android.library.adapters.programguide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zennetor.android.library.enumerator.ImageRecipe;
import com.zennetor.android.library.helpers.ProductHelper;
import com.zennetor.android.library.helpers.ProductHlpr;
import com.zennetor.android.library.helpers.TimeHlpr;
import com.zennetor.android.library.helpers.log.HSNLog;
import com.zennetor.android.library.helpers.screen.HSNResHlpr;
import com.zennetor.android.library.models.programguide.TVProgramDetailProduct;
import com.zennetor.android.library.models.programguide.TVUpcomingShow;
import com.zennetor.android.library.models.programguide.TvShowDetail;
import com.zennetor.android.library.widgets.programguide.ProgramGuideDetailsItem;
import com.zennetor.android.library.widgets.text.SansTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The rows of a show's detail (see ProgramGuideDetailsItem for the row types): a heading with the
 * products or people of the show under it, and the show's upcoming airings. A product opens its
 * product page when tapped.
 */
public class PGDetailAdapter extends BaseAdapter {
	private static final String LOG_TAG = "PGDetailAdapter";
	/**
	 * Indexed by row type. Index 0 is never shown because spacer rows return first, and type 7
	 * lies past the end, so it is tested before the length check.
	 */
	private static final String[] HEADINGS = { "", "PRODUCTS IN SHOW", "HOSTS", "GUESTS", "MODELS", "ON SET", "UPCOMING SHOWS" };
	private static final int ROW_TYPE_SPACER = 0;
	private static final int ROW_TYPE_PRODUCTS = 1;
	private static final int ROW_TYPE_UPCOMING_HEADING = 6;
	private static final int ROW_TYPE_UPCOMING_SHOW = 7;
	private static final int MDPI_PADDING = 8;
	private static final int MDPI_HEADING_TEXT_SIZE = 18;
	private static final int MDPI_REGULAR_TEXT_SIZE = 16;

	private final Context _ctx;
	private final ArrayList<ProgramGuideDetailsItem> _items;
	private final boolean _densityOnly;
	private final float _screenSizeMultiplier2;

	public PGDetailAdapter(Context ctx, ArrayList<ProgramGuideDetailsItem> items, ImageRecipe productImageRecipe, boolean flag, TvShowDetail tvShowDetail, ListView listView, boolean densityOnly, float screenSizeMultiplier2) {
		_ctx = ctx;
		_items = items;
		_densityOnly = densityOnly;
		_screenSizeMultiplier2 = screenSizeMultiplier2;
	}

	@Override
	public int getCount() {
		return _items.size();
	}

	@Override
	public Object getItem(int position) {
		return _items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : new LinearLayout(_ctx);
		// A recycled row is emptied first, because the same view can come back for a row of
		// another type.
		row.removeAllViews();
		row.setOrientation(LinearLayout.VERTICAL);
		row.setBackgroundColor(Color.WHITE);
		int padding = getDimen(MDPI_PADDING);
		// The sides get twice the vertical padding.
		row.setPadding(padding * 2, padding, padding * 2, padding);

		ProgramGuideDetailsItem item = _items.get(position);
		int rowType = item.getRowType();
		if (rowType == ROW_TYPE_SPACER) {
			// A spacer has only top padding and no children, so that padding is its whole height.
			row.setPadding(0, padding, 0, 0);
		} else if (rowType == ROW_TYPE_UPCOMING_SHOW) {
			addUpcomingShow(row, item.getUpcomingShow());
		} else if (rowType < HEADINGS.length) {
			row.addView(newText(HEADINGS[rowType], MDPI_HEADING_TEXT_SIZE, true));
			if (rowType != ROW_TYPE_UPCOMING_HEADING) {
				addEntries(row, rowType, item.getProducts());
			}
		}
		return row;
	}

	/**
	 * A null or empty list shows one grey "None" line. For products, each name line is made
	 * clickable and, when ProductHlpr returns a flag span, is followed by a smaller flag line.
	 */
	private void addEntries(LinearLayout row, int rowType, List<TVProgramDetailProduct> entries) {
		if (entries == null || entries.isEmpty()) {
			SansTextView none = newText("None", MDPI_REGULAR_TEXT_SIZE, false);
			none.setTextColor(Color.GRAY);
			row.addView(none);
			return;
		}
		for (final TVProgramDetailProduct entry : entries) {
			row.addView(newText(entry.getName(), MDPI_REGULAR_TEXT_SIZE, false));
			if (rowType == ROW_TYPE_PRODUCTS) {
				// Taken right after the name is added and before any flag line, so the click
				// listener goes on the name and not on the flag.
				View productLine = row.getChildAt(row.getChildCount() - 1);
				Spannable flag = ProductHlpr.getProductFlagSpan(entry);
				if (flag != null) {
					// The flag text is two units smaller than regular text: 14 against 16.
					row.addView(newText(flag, MDPI_REGULAR_TEXT_SIZE - 2, false));
				}
				productLine.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The loop variable is final, so each listener opens the entry of its own
						// step.
						ProductHelper.goToProduct(_ctx, entry, null, ProductHelper.getPdHideOptions(), null);
					}
				});
			}
		}
	}

	/**
	 * The airing's day and hour in the app's time zone (as the detail's header shows a show's
	 * time), then its title.
	 */
	private void addUpcomingShow(LinearLayout row, TVUpcomingShow show) {
		// The raw string is the fallback that is shown when parsing fails.
		String when = show.getShowDate();
		try {
			// Parses a local date-time with no zone, then formats it as weekday, month, day and
			// hour with AM/PM. If parsing fails, the error is logged and the raw text is kept.
			Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(show.getShowDate());
			when = new SimpleDateFormat("EEE, MMM d, h a").format(TimeHlpr.getTimeZoneDate(date.getTime()).getTime());
		} catch (ParseException e) {
			HSNLog.logErrorMessage2(LOG_TAG, e);
		}
		SansTextView time = newText(when, MDPI_REGULAR_TEXT_SIZE, true);
		time.setTextColor(0xFF00A3E0);
		row.addView(time);
		// The title is read as HTML, so entities and tags in it are rendered and not shown
		// literally.
		row.addView(newText(Html.fromHtml(show.getShowTitle()), MDPI_REGULAR_TEXT_SIZE, false));
	}

	private SansTextView newText(CharSequence text, int textSize, boolean bold) {
		SansTextView textView = new SansTextView(_ctx, true);
		textView.setTextColor(Color.BLACK);
		// setTextSize without a unit is in sp, so text sizes skip getDimen and use their plain
		// values.
		textView.setTextSize(textSize);
		if (bold) {
			// Keeps the current typeface family and adds bold.
			textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
		}
		textView.setText(text);
		return textView;
	}

	private int getDimen(int mdpiValue) {
		// Uses the density-only scaling or the screen-size scaling with the stored multiplier,
		// according to the flag given at construction.
		return _densityOnly ? HSNResHlpr.getDensityOnlyLayoutDimenInt(mdpiValue) : HSNResHlpr.getScreenSizeLayoutDimenInt(mdpiValue, _screenSizeMultiplier2);
	}
}
