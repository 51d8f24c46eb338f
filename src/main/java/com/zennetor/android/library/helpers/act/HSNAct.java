package com.zennetor.android.library.helpers.act;

import android.content.Intent;

/**
 * Activity helpers. For now only the application's screen table, which HSNShopApp2 hands out.
 */
public class HSNAct {

	/**
	 * The activity class that shows each of the app's screens.
	 */
	public interface AppNewActivityListener {
		Class<?> getHomeAct();

		Class<?> getProdsViewAct(Intent intent);

		Class<?> getPdWebViewAct();

		Class<?> getEsembleWebViewAct();

		Class<?> getVideoAct(Intent intent);

		Class<?> getProgramGuideAct();

		Class<?> getProgGuideDetailAct();

		Class<?> getProdVideoAct(Intent intent);

		Class<?> getTabletWatchAct();

		Class<?> getTableProductDetailAct();

		Class<?> getProdZoomAct();

		Class<?> getPDVariantLinkAct();

		Class<?> getChangeImageSizeAct();

		Class<?> getBrandsAct();

		Class<?> getDepartmentsAct();

		Class<?> getPageLayoutOrGridActivity();

		Class<?> getContentPageActivity();

		Class<?> getYouTubeActivity();

		Class<?> getItemsRecentlyAiredActivity();

		Class<?> getAccountViewActivity();

		Class<?> getMessageInboxActivity();
	}
}
