package com.zennetor.android.library.activities.tablet;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import com.zennetor.android.library.R;
import com.zennetor.android.library.activities.BaseActivity;
import com.zennetor.android.library.enumerator.ImageRecipe;
import com.zennetor.android.library.helpers.screen.HSNResHlpr;
import com.zennetor.android.library.helpers.screen.HSNScreen;
import com.zennetor.android.library.widgets.programguide.ProgGuideDetailWidget;

/**
 * The program guide on tablets, with the drawer: the detail of the show that the intent's guide
 * extras name (ProgramGuideIntentHelper).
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
		_guideDetail = new ProgGuideDetailWidget(this, getIntent(), ImageRecipe.icn126, HSNScreen.getIsLandScape(), false, HSNResHlpr.getAppScreenSizeMultipler2());
		((ViewGroup) findViewById(R.id.content_frame)).addView(_guideDetail);
	}

	@Override
	protected void onHandleNewIntent(Intent intent) {
		if (_guideDetail != null) {
			_guideDetail.UpdateIntent(intent);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (_guideDetail != null) {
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
