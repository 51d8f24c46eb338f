package com.zennetor.android.library.widgets.programguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zennetor.android.library.enumerator.ImageRecipe;
import com.zennetor.android.library.exoplayer.HSNExoPlayerTest;
import com.zennetor.android.library.helpers.base.HSNBase;
import com.zennetor.android.library.helpers.prefs.HSNPrefsUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import server.StubApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = HSNExoPlayerTest.TabletApp.class)
public class ProgGuideDetailWidgetTest {

	private StubApiServer server;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		server = StubApiServer.start();
		HSNBase.init(RuntimeEnvironment.getApplication());
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(HSNPrefsUrl.PREF_API_URL, server.getBaseUrl()).commit();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The guide extras of a show: network "1" is HSN. */
	private static Intent show(String network, String date, String start, String end) {
		Intent intent = new Intent();
		intent.putExtra("PROGRAMGUIDE::IC::NETWORK", network);
		intent.putExtra("PROGRAMGUIDE::IC::URL_DATE", date);
		intent.putExtra("PROGRAMGUIDE::IC::START_TIME", start);
		intent.putExtra("PROGRAMGUIDE::IC::END_TIME", end);
		return intent;
	}

	private ProgGuideDetailWidget load(ProgGuideDetailWidget widget) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		widget.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
		widget.layout(0, 0, 1200, 3000);
		return widget;
	}

	@Test
	public void theWidgetShowsAShowOfTheStubServersGuide() throws Exception {
		ProgGuideDetailWidget widget = new ProgGuideDetailWidget(activity, show("1", "2026-12-07", "02:00", "03:00"), ImageRecipe.icn126, true, true, 1f);
		activity.setContentView(widget);
		load(widget);

		assertEquals(View.VISIBLE, widget.getVisibility());
		List<String> texts = texts(widget);
		assertTrue(texts.toString(), texts.contains("Jewelry Showcase"));
		assertTrue(texts.contains("Sapphire Halo Ring"));
		assertTrue(texts.contains("Sold Out"));
		assertTrue(texts.contains("Lynn Carter"));
		assertTrue(texts.contains("UPCOMING SHOWS"));
	}

	@Test
	public void noShowInTheRangeHidesTheWidget() throws Exception {
		ProgGuideDetailWidget widget = new ProgGuideDetailWidget(activity, show("1", "2026-12-07", "05:00", "06:00"), ImageRecipe.icn126, true, true, 1f);
		load(widget);
		assertEquals(View.INVISIBLE, widget.getVisibility());
	}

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
