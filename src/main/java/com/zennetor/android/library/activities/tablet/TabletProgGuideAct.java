/*
 * Builds a ProgGuideDetailWidget from the intent and keeps it. New intents update the widget, and
 * orientation changes and pauses are passed on to it. Any intent without a network is first filled
 * in with a default show slot by onAirNowIfNoShow, both at creation and on a new intent.
 */
package com.zennetor.android.library.activities.tablet;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import com.zennetor.android.library.R;
import com.zennetor.android.library.activities.BaseActivity;
import com.zennetor.android.library.enumerator.ImageRecipe;
import com.zennetor.android.library.helpers.TimeHlpr;
import com.zennetor.android.library.helpers.screen.HSNResHlpr;
import com.zennetor.android.library.helpers.screen.HSNScreen;
import com.zennetor.android.library.intents.ProgramGuideIntentHelper;
import com.zennetor.android.library.widgets.programguide.ProgGuideDetailWidget;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The program guide on tablets, with the drawer: the detail of the show that the intent's guide
 * extras name (ProgramGuideIntentHelper), or the show on air now on HSN when they name none.
 */
public class TabletProgGuideAct extends BaseActivity {

	private ProgGuideDetailWidget _guideDetail = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nav_drawer);
	}

	@Override
	protected void attachViews() {
		// The landscape flag at creation comes from HSNScreen; later orientation changes arrive
		// through onConfigurationChanged.
		_guideDetail = new ProgGuideDetailWidget(this, onAirNowIfNoShow(getIntent()), ImageRecipe.icn126, HSNScreen.getIsLandScape(), false, HSNResHlpr.getAppScreenSizeMultipler2());
		((ViewGroup) findViewById(R.id.content_frame)).addView(_guideDetail);
	}

	/**
	 * An intent that names no show (the drawer's, a reminder's) gets network "1" (HSN), today and
	 * the current hour, in the guide's time zone (TimeHlpr).
	 */
	private static Intent onAirNowIfNoShow(Intent intent) {
		ProgramGuideIntentHelper guide = new ProgramGuideIntentHelper(intent);
		// Only an empty network triggers the defaults; an intent that names a network keeps its
		// own date and times.
		if (guide.getNetwork().isEmpty()) {
			Calendar now = TimeHlpr.getCalendar();
			int hour = now.get(Calendar.HOUR_OF_DAY);
			guide.setNetwork("1");
			guide.setUrlDate(new SimpleDateFormat("yyyy-MM-dd").format(now.getTime()));
			// The slot covers the whole current hour. For example, at 14:35 the start is "14:00"
			// and the end is "15:00".
			guide.setStartTime(String.format("%02d:00", hour));
			guide.setEndTime(String.format("%02d:00", hour + 1));
		}
		// The same intent object is changed in place and returned, so getIntent() carries the
		// defaults from then on.
		return intent;
	}

	@Override
	protected void onHandleNewIntent(Intent intent) {
		// Before attachViews has built the widget, a new intent is not shown.
		if (_guideDetail != null) {
			_guideDetail.UpdateIntent(onAirNowIfNoShow(intent));
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (_guideDetail != null) {
			// Reaches the widget only for configuration changes that the activity handles itself;
			// the widget gets the new landscape flag.
			_guideDetail.configChange(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (_guideDetail != null) {
			_guideDetail.onPause();
		}
	}
}
