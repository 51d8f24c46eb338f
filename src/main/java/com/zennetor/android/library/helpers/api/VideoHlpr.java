/*
 * Abstract video helper whose instance methods report playback abilities, plus static code that
 * starts live video. handleLiveHSNVideo(Context, boolean) first pushes a "metric" event to the Tag
 * Manager data layer. It then maps its flag to a network string and passes that through the
 * private overload to handleLiveVideoLink. handleLiveVideoLink picks the link type by device and
 * hands a live-video intent to LinkHlpr.
 */
package com.zennetor.android.library.helpers.api;

import android.content.Context;
import android.content.Intent;
import android.widget.VideoView;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.zennetor.android.library.HSNShop;
import com.zennetor.android.library.enumerator.DeviceType;
import com.zennetor.android.library.enumerator.LinkType;
import com.zennetor.android.library.helpers.api.API_ECLAIR_05.Api_ECLAIR_05_VideoHlpr;
import com.zennetor.android.library.helpers.link.LinkHlpr;
import com.zennetor.android.library.intents.VideoIntentHelper;

public abstract class VideoHlpr {

    // static initialization
    public static VideoHlpr newInstance() {
        return new Api_ECLAIR_05_VideoHlpr();
    }

    public abstract boolean canPause(VideoView videoView);

    public abstract boolean canSeekForward(VideoView videoView);

    public abstract boolean supportsLiveVideo();

    /**
     * Java picks this overload because network is a String. The public boolean overload is a
     * separate method, so the call at its end does not recurse.
     */
    private static void handleLiveHSNVideo(Context context, String network) {

        handleLiveVideoLink(context, network);
    }

    /**
     * Tablets use TabletWatchLink and every other device type uses VideoLink. The intent is built
     * from the network string and passed to processLink with true and -1.
     */
    private static void handleLiveVideoLink(Context context, String network) {

        // determine correct link type to use
        LinkType linkType = LinkType.VideoLink;
        if (HSNShop.getDeviceType() == DeviceType.Tablet) {
            linkType = LinkType.TabletWatchLink;
        }

        Intent intent = VideoIntentHelper.getLiveVideoIntent(network);
        LinkHlpr.processLink(context, linkType, true, intent, -1);
    }

    public static void handleLiveHSNVideo(Context context, boolean isHsn) {
        // Push the live TV metric event
        TagManager tm = TagManager.getInstance(context);

        String productType = "WATCH";
        String store = "None";
        String productID = "0";

        String departmentName = "None";
        String categoryName = "None";
        String subCategoryName = "None";
        String brandName = "None";

        // These labels are built before the blanking below, so they keep "None": eventCategory is
        // "PT:WATCH|SF:None" and eventAction is "D:None|C:None".
        String eventCategory = String.format("PT:%s|SF:%s", productType, store);
        String eventAction = String.format("D:%s|C:%s", departmentName, categoryName);
        String eventLabel = String.format("SC:%s|B:%s", subCategoryName, brandName);

        // "None" placeholders are sent as empty values
        if (departmentName.equalsIgnoreCase("none")) {
            departmentName = "";
        }
        if (categoryName.equalsIgnoreCase("none")) {
            categoryName = "";
        }
        if (subCategoryName.equalsIgnoreCase("none")) {
            subCategoryName = "";
        }
        if (brandName.equalsIgnoreCase("none")) {
            brandName = "";
        }

        // order is important currently
        tm.getDataLayer().pushEvent("metric", DataLayer.mapOf(
                "metrics_event_category", eventCategory,
                "metrics_event_action", eventAction,
                "metrics_event_label", eventLabel,
                "metrics_event_value", "0",
                "product_brand_id", productID,
                "product_primary_category_id", "NONE",
                "metrics_event_is_non_interaction", "1",
                "page_type", productType,
                "page_name", "LIVE TV",
                "storefront_name", "",
                "department_name", departmentName,
                "category_name", categoryName,
                "subcategory_name", subCategoryName,
                "product_brand_name", brandName
        ));

        // True selects network "1" and false selects "4"; the value goes on to
        // VideoIntentHelper.getLiveVideoIntent.
        String network;
        if (isHsn) {
            network = "1";
        } else {
            network = "4";
        }

        handleLiveHSNVideo(context, network);
    }
}
