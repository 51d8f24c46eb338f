/*
 * Supplies the tablet build's answers to the base application's hooks: the device type, the search
 * suggestion authority, and which activity class opens for each kind of screen. Each override
 * returns a fixed value, so nothing depends on call order or shared state. Several screen kinds
 * resolve to the same tablet activity, while list, content and account screens reuse shared
 * library activities.
 */
package com.zennetor.android.tablet;

import android.content.Intent;

import com.zennetor.android.library.HSNShopApp2;
import com.zennetor.android.library.activities.shared.AccountViewActivity;
import com.zennetor.android.library.activities.shared.BrandsListAct;
import com.zennetor.android.library.activities.shared.ContentPageActivity;
import com.zennetor.android.library.activities.shared.HomePageActivity;
import com.zennetor.android.library.activities.shared.InboxActivity;
import com.zennetor.android.library.activities.shared.ItemsRecentlyAiredActivity;
import com.zennetor.android.library.activities.shared.PageLayoutOrGridActivity;
import com.zennetor.android.library.activities.shared.YouTubeActivity;
import com.zennetor.android.library.activities.shared.productgrid.ProductGridListActivity;
import com.zennetor.android.library.activities.tablet.TabletDeptsListAct;
import com.zennetor.android.library.activities.tablet.TabletEnsembleAct;
import com.zennetor.android.library.activities.tablet.TabletProductDetailAct;
import com.zennetor.android.library.activities.tablet.TabletProgGuideAct;
import com.zennetor.android.library.activities.tablet.TabletVideoFullScreenAct;
import com.zennetor.android.library.activities.tablet.TabletWatchViewActNew;
import com.zennetor.android.library.enumerator.DeviceType;
import com.zennetor.android.library.helpers.act.HSNAct;
import com.zennetor.android.tablet.providers.SearchSuggestionProvider;

public class HSNShopAppTablet extends HSNShopApp2
{
    /**
     * Returns the watch view activity, the same class as getTabletWatchAct below, not the
     * TabletVideoFullScreenAct that getVideoAct returns.
     */
    @Override
    public String getFullScreenVideoActivityClassName2()
    {
        return TabletWatchViewActNew.class.getName();
    }

    @Override
    public DeviceType getDeviceType2()
    {
        return DeviceType.Tablet;
    }

    /**
     * Returns the provider's own constant, so the authority the app reports and the one the
     * provider answers to stay identical.
     */
    @Override
    public String getSearchSuggestionProviderAuthority2()
    {
        return SearchSuggestionProvider.AUTHORITY;
    }

    /**
     * Names the same class that getProgramGuideAct and getProgGuideDetailAct return as a Class
     * object.
     */
    @Override
    public String getPGActivityClassName2()
    {
        return TabletProgGuideAct.class.getName();
    }
    
    /**
     * Builds a new stateless listener on each call, so every instance gives the same answers.
     */
    @Override
    public HSNAct.AppNewActivityListener getAppNewActivityListener2() {
    	return new HSNAct.AppNewActivityListener() {
			@Override
			public Class<?> getHomeAct() {
				return HomePageActivity.class;
			}

			// The intent is ignored: every request goes to the product grid list, whatever its
			// extras.
			@Override
			public Class<?> getProdsViewAct(Intent intent) {
				return ProductGridListActivity.class;
			}

			// TabletProductDetailAct also serves the product detail, zoom, variant link and image
			// size lookups below.
			@Override
			public Class<?> getPdWebViewAct() {
				return TabletProductDetailAct.class;
			}

			@Override
			public Class<?> getEsembleWebViewAct() {
				return TabletEnsembleAct.class;
			}

			// Like getProdVideoAct, this ignores the intent and always opens the full screen video
			// activity.
			@Override
			public Class<?> getVideoAct(Intent intent) {
				return TabletVideoFullScreenAct.class;
			}

			@Override
			public Class<?> getProgramGuideAct() {
				return TabletProgGuideAct.class;
			}

			@Override
			public Class<?> getProgGuideDetailAct() {
				return TabletProgGuideAct.class;
			}

			@Override
			public Class<?> getProdVideoAct(Intent intent) {
				return TabletVideoFullScreenAct.class;
			}

			@Override
			public Class<?> getTabletWatchAct() {
				return TabletWatchViewActNew.class;
			}

			@Override
			public Class<?> getTableProductDetailAct() {
				return TabletProductDetailAct.class;
			}

			@Override
			public Class<?> getProdZoomAct() {
				return TabletProductDetailAct.class;
			}

			@Override
			public Class<?> getPDVariantLinkAct() {
				return TabletProductDetailAct.class;
			}

			@Override
			public Class<?> getChangeImageSizeAct() {
				return TabletProductDetailAct.class;
			}

			// From here on, brands, page layout, content, video, recently aired, account and inbox
			// screens use shared activities; only departments map to a tablet class.
			@Override
			public Class<?> getBrandsAct() {
				return BrandsListAct.class;
			}

			@Override
			public Class<?> getDepartmentsAct() {
				return TabletDeptsListAct.class;
			}

			@Override
			public Class<?> getPageLayoutOrGridActivity() {
				return PageLayoutOrGridActivity.class;
			}

			@Override
			public Class<?> getContentPageActivity() {
				return ContentPageActivity.class;
			}

			@Override
			public Class<?> getYouTubeActivity() {
				return YouTubeActivity.class;
			}

			@Override
			public Class<?> getItemsRecentlyAiredActivity() {
				return ItemsRecentlyAiredActivity.class;
			}

			@Override
			public Class<?> getAccountViewActivity() {
				return AccountViewActivity.class;
			}

			@Override
			public Class<?> getMessageInboxActivity() {
				return InboxActivity.class;
			}
		};
    }
}
