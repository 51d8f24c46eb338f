package com.zennetor.android.library.activities;

import android.content.Intent;

import com.zennetor.android.library.HSNShopApp2;
import com.zennetor.android.library.enumerator.DeviceType;
import com.zennetor.android.library.helpers.act.HSNAct;

/**
 * A tablet application whose every screen is the test's host screen, which is also home.
 */
public class TestShopApp extends HSNShopApp2 {

	@Override
	public HSNAct.AppNewActivityListener getAppNewActivityListener2() {
		return new HSNAct.AppNewActivityListener() {
			public Class<?> getHomeAct() { return HostActivity.class; }
			public Class<?> getProdsViewAct(Intent intent) { return HostActivity.class; }
			public Class<?> getPdWebViewAct() { return HostActivity.class; }
			public Class<?> getEsembleWebViewAct() { return HostActivity.class; }
			public Class<?> getVideoAct(Intent intent) { return HostActivity.class; }
			public Class<?> getProgramGuideAct() { return HostActivity.class; }
			public Class<?> getProgGuideDetailAct() { return HostActivity.class; }
			public Class<?> getProdVideoAct(Intent intent) { return HostActivity.class; }
			public Class<?> getTabletWatchAct() { return HostActivity.class; }
			public Class<?> getTableProductDetailAct() { return HostActivity.class; }
			public Class<?> getProdZoomAct() { return HostActivity.class; }
			public Class<?> getPDVariantLinkAct() { return HostActivity.class; }
			public Class<?> getChangeImageSizeAct() { return HostActivity.class; }
			public Class<?> getBrandsAct() { return HostActivity.class; }
			public Class<?> getDepartmentsAct() { return HostActivity.class; }
			public Class<?> getPageLayoutOrGridActivity() { return HostActivity.class; }
			public Class<?> getContentPageActivity() { return HostActivity.class; }
			public Class<?> getYouTubeActivity() { return HostActivity.class; }
			public Class<?> getItemsRecentlyAiredActivity() { return HostActivity.class; }
			public Class<?> getAccountViewActivity() { return HostActivity.class; }
			public Class<?> getMessageInboxActivity() { return HostActivity.class; }
		};
	}

	@Override
	public DeviceType getDeviceType2() {
		return DeviceType.Tablet;
	}

	@Override
	public String getPGActivityClassName2() {
		return HostActivity.class.getName();
	}

	@Override
	public String getSearchSuggestionProviderAuthority2() {
		return "com.zennetor.android.tablet.test.suggestions";
	}

	@Override
	public String getFullScreenVideoActivityClassName2() {
		return HostActivity.class.getName();
	}
}
