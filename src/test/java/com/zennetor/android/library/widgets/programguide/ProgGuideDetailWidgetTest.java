/*
 * Builds ProgGuideDetailWidget from the guide extras of an Intent and checks what it shows once
 * the stub server answers. It checks a past show's products, host and upcoming shows, hiding when
 * no show is in the range, and the Watch Live and reminder controls for the show on air. shown
 * lays the widget out at a fixed 1200 by 3000 size and collects every text in it. This lets the
 * waits poll until the server's data has been filled in.
 */
package com.zennetor.android.library.widgets.programguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennetor.android.library.enumerator.ImageRecipe;
import com.zennetor.android.library.helpers.TimeHlpr;
import com.zennetor.android.tablet.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProgGuideDetailWidgetTest extends AppTest {

	/** The guide extras of a show: network "1" is HSN. */
	private static Intent show(String network, String date, String start, String end) {
		Intent intent = new Intent();
		intent.putExtra("PROGRAMGUIDE::IC::NETWORK", network);
		intent.putExtra("PROGRAMGUIDE::IC::URL_DATE", date);
		intent.putExtra("PROGRAMGUIDE::IC::START_TIME", start);
		intent.putExtra("PROGRAMGUIDE::IC::END_TIME", end);
		return intent;
	}

	/** The widget's texts once it is laid out as the guide screen lays it out. */
	private static List<String> shown(ProgGuideDetailWidget widget) {
		widget.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
		widget.layout(0, 0, 1200, 3000);
		return texts(widget);
	}

	@Test
	public void theWidgetShowsAShowOfTheStubServersGuideAndHidesWithoutOne() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ProgGuideDetailWidget widget = new ProgGuideDetailWidget(activity, show("1", "2026-12-07", "02:00", "03:00"), ImageRecipe.icn126, true, true, 1f);
		activity.setContentView(widget);
		// The show's title arrives from the stub server later, so the test polls the laid-out
		// texts until it appears.
		waitFor(() -> shown(widget).contains("Jewelry Showcase"));

		assertEquals(View.VISIBLE, widget.getVisibility());
		List<String> texts = shown(widget);
		assertTrue(texts.toString(), texts.contains("Sapphire Halo Ring"));
		assertTrue(texts.contains("Sold Out"));
		assertTrue(texts.contains("Lynn Carter"));
		assertTrue(texts.contains("UPCOMING SHOWS"));

		// No show in the range: the widget hides.
		ProgGuideDetailWidget none = new ProgGuideDetailWidget(activity, show("4", "2026-12-07", "05:00", "06:00"), ImageRecipe.icn126, true, true, 1f);
		// With no show for network "4" between 05:00 and 06:00, the widget becomes INVISIBLE
		// rather than GONE.
		waitFor(() -> none.getVisibility() == View.INVISIBLE);
	}

	@Test
	public void theShowOnAirOffersWatchLiveAndNoReminderEvenBeforeItsDetailArrivesAndAPastShowNeither() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Calendar now = TimeHlpr.getCalendar();
		int hour = now.get(Calendar.HOUR_OF_DAY);
		// The range runs from the start of the current hour to the next one, so the show is on air
		// now.
		ProgGuideDetailWidget widget = new ProgGuideDetailWidget(activity, show("1", new SimpleDateFormat("yyyy-MM-dd").format(now.getTime()), String.format("%02d:00", hour), String.format("%02d:00", hour + 1)), ImageRecipe.icn126, true, true, 1f);
		activity.setContentView(widget);
		// The reminder toggle's click reads the show's detail: there is none to tap before it.
		View reminder = widget.findViewById(561269);
		View watchLive = widget.findViewById(561267);
		// The reminder is checked before and after Watch Live appears, so it stays hidden both
		// before and after the show's detail loads.
		assertFalse(reminder.isShown());
		waitFor(() -> watchLive.isShown());
		assertFalse(reminder.isShown());

		// A past show next in the same widget offers neither.
		widget.UpdateIntent(show("1", "2026-12-07", "02:00", "03:00"));
		waitFor(() -> shown(widget).contains("Sapphire Halo Ring"));
		assertFalse(watchLive.isShown() || reminder.isShown());
	}

	/**
	 * Depth-first in child order. It collects the text of every TextView, buttons included,
	 * whether or not it is visible.
	 */
	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
