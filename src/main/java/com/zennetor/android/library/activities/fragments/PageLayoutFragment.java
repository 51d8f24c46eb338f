/*
 * Parses the page layout JSON held by the base fragment and reports a screen view to Google Tag
 * Manager. After parsePageLayout handles the parsed layout, one of two reporting paths runs. A
 * layout with a non-empty category chain is reported as a storefront page, and any other layout as
 * a feature page named by its taxonomy. Each path builds one set of event strings and pushes it
 * twice to the data layer, first as an openScreen event and then as a metric event.
 * purgeHitCustomDimensions and purgeSessionCustomDimensions are called just before the respective
 * push. If the JSON fails to parse, nothing is handled or pushed.
 */
package com.zennetor.android.library.activities.fragments;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.google.gson.Gson;
import com.zennetor.android.library.helpers.googletagmanager.GoogleTagManagerHelper;
import com.zennetor.android.library.models.pagelayout.PageLayout;

public class PageLayoutFragment extends BasePageLayoutFragment {


    private static final String LOG_TAG = "PageLayoutFragment";
    /**
     * Serves as page_type and as the PT part of the event category for pages with a category
     * chain; FEATURE_PAGE plays the same role for pages without one.
     */
    private static final String STORE_FRONT = "Storefront";
    private static final String FEATURE_PAGE = "Feature";

    public static PageLayoutFragment newInstance() {
        return new PageLayoutFragment();
    }

    @Override
    protected void getDisplayData() {

        PageLayout mPageLayout = null;
        String _categoryId = null;
        String _pageName = null;

        try {
            // A parse failure is printed and leaves the layout null, which skips everything below,
            // including parsePageLayout.
            mPageLayout = new Gson().fromJson(_pageLayoutJson, PageLayout.class);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mPageLayout != null) {
            parsePageLayout(mPageLayout);

            DataLayer dataLayer = TagManager.getInstance(mActivity).getDataLayer();

            // Levels missing from the category chain stay "None" in the event strings; the brand
            // name is never set in this method, so it is always "None".
            String storeFrontName = "None";
            String departmentName = "None";
            String categoryName = "None";
            String subCategoryName = "None";
            String brandName = "None";

            // The outer check already guarantees at least one entry, so the size > 0 test always
            // passes; each deeper level is read only when the chain is long enough.
            if (mPageLayout.getCategoryChain() != null && !mPageLayout.getCategoryChain().isEmpty()) {
                if (mPageLayout.getCategoryChain().size() > 0) {
                    // Chain index 0 is the storefront, 1 the department, 2 the category and 3 the
                    // subcategory; entries past index 3 get no name slot.
                    storeFrontName = mPageLayout.getCategoryChain().get(0).getName();
                }

                if (mPageLayout.getCategoryChain().size() > 1) {
                    departmentName = mPageLayout.getCategoryChain().get(1).getName();
                }

                if (mPageLayout.getCategoryChain().size() > 2) {
                    categoryName = mPageLayout.getCategoryChain().get(2).getName();
                }

                if (mPageLayout.getCategoryChain().size() > 3) {
                    subCategoryName = mPageLayout.getCategoryChain().get(3).getName();
                }

                // For a chain of names Home and Kitchen, this gives "PT:Storefront|SF:Home",
                // "D:Kitchen|C:None" and "SC:None|B:None".
                String eventCategory = String.format("PT:%s|SF:%s", STORE_FRONT, storeFrontName);
                String eventAction = String.format("D:%s|C:%s", departmentName, categoryName);
                String eventLabel = String.format("SC:%s|B:%s", subCategoryName, brandName);
                // The last chain entry, the deepest level, supplies the primary category id and
                // the page name; for the Home, Kitchen chain both come from Kitchen.
                _categoryId = mPageLayout.getCategoryChain().get(mPageLayout.getCategoryChain().size() - 1).getId();
                _pageName = mPageLayout.getCategoryChain().get(mPageLayout.getCategoryChain().size() - 1).getName();

                // Called directly before the openScreen push, just as the session purge is called
                // directly before the metric push; keep each call next to its push.
                GoogleTagManagerHelper.purgeHitCustomDimensions(mActivity);

                // The name fields send an empty string in place of "None". Because
                // equalsIgnoreCase is used, a level whose real name is "none" in any letter case
                // is also sent empty. The event value and brand id are fixed at "0", and the event
                // is flagged non-interaction.
                dataLayer.pushEvent("openScreen", DataLayer.mapOf(
                        "metrics_event_category", eventCategory,
                        "metrics_event_action", eventAction,
                        "metrics_event_label", eventLabel,
                        "metrics_event_value", "0",
                        "product_brand_id", "0",
                        "product_primary_category_id", _categoryId,
                        "metrics_event_is_non_interaction", "1",
                        "page_type", STORE_FRONT,
                        "page_name", _pageName,
                        "storefront_name", storeFrontName.equalsIgnoreCase("none") ? "" : storeFrontName,
                        "department_name", departmentName.equalsIgnoreCase("none") ? "" : departmentName,
                        "category_name", categoryName.equalsIgnoreCase("none") ? "" : categoryName,
                        "subcategory_name", subCategoryName.equalsIgnoreCase("none") ? "" : subCategoryName,
                        "product_brand_name", brandName.equalsIgnoreCase("none") ? "" : brandName
                ));

                // Push custom metrics
                GoogleTagManagerHelper.purgeSessionCustomDimensions(mActivity);
                // Carries exactly the same key-value pairs as the openScreen event above.
                dataLayer.pushEvent("metric", DataLayer.mapOf(
                        "metrics_event_category", eventCategory,
                        "metrics_event_action", eventAction,
                        "metrics_event_label", eventLabel,
                        "metrics_event_value", "0",
                        "product_brand_id", "0",
                        "product_primary_category_id", _categoryId,
                        "metrics_event_is_non_interaction", "1",
                        "page_type", STORE_FRONT,
                        "page_name", _pageName,
                        "storefront_name", storeFrontName.equalsIgnoreCase("none") ? "" : storeFrontName,
                        "department_name", departmentName.equalsIgnoreCase("none") ? "" : departmentName,
                        "category_name", categoryName.equalsIgnoreCase("none") ? "" : categoryName,
                        "subcategory_name", subCategoryName.equalsIgnoreCase("none") ? "" : subCategoryName,
                        "product_brand_name", brandName.equalsIgnoreCase("none") ? "" : brandName
                ));

            } else {
                // Without a category chain the page is a feature page. The taxonomy name, or
                // "None" when it is null, fills the SF slot, and every level name stays "None" and
                // is sent as an empty string.
                String taxonomyName = mPageLayout.getLayout().getTaxonomyName();
                String eventCategory = String.format("PT:%s|SF:%s", FEATURE_PAGE, (taxonomyName == null ? "None" : mPageLayout.getLayout().getTaxonomyName()));
                String eventAction = String.format("D:%s|C:%s", departmentName, categoryName);
                String eventLabel = String.format("SC:%s|B:%s", subCategoryName, brandName);
                // This path has no category id, so an empty string is sent; page_name is the raw
                // taxonomy name and can be null.
                _categoryId = "";
                _pageName = mPageLayout.getLayout().getTaxonomyName();

                GoogleTagManagerHelper.purgeHitCustomDimensions(mActivity);

                dataLayer.pushEvent("openScreen", DataLayer.mapOf(
                        "metrics_event_category", eventCategory,
                        "metrics_event_action", eventAction,
                        "metrics_event_label", eventLabel,
                        "metrics_event_value", "0",
                        "product_brand_id", "0",
                        "product_primary_category_id", _categoryId,
                        "metrics_event_is_non_interaction", "1",
                        "page_type", FEATURE_PAGE,
                        "page_name", _pageName,
                        "storefront_name", storeFrontName.equalsIgnoreCase("none") ? "" : storeFrontName,
                        "department_name", departmentName.equalsIgnoreCase("none") ? "" : departmentName,
                        "category_name", categoryName.equalsIgnoreCase("none") ? "" : categoryName,
                        "subcategory_name", subCategoryName.equalsIgnoreCase("none") ? "" : subCategoryName,
                        "product_brand_name", brandName.equalsIgnoreCase("none") ? "" : brandName
                ));

                // Push custom metrics
                GoogleTagManagerHelper.purgeSessionCustomDimensions(mActivity);
                // Same pairs as the feature-page openScreen event above, with page_type Feature.
                dataLayer.pushEvent("metric", DataLayer.mapOf(
                        "metrics_event_category", eventCategory,
                        "metrics_event_action", eventAction,
                        "metrics_event_label", eventLabel,
                        "metrics_event_value", "0",
                        "product_brand_id", "0",
                        "product_primary_category_id", _categoryId,
                        "metrics_event_is_non_interaction", "1",
                        "page_type", FEATURE_PAGE,
                        "page_name", _pageName,
                        "storefront_name", storeFrontName.equalsIgnoreCase("none") ? "" : storeFrontName,
                        "department_name", departmentName.equalsIgnoreCase("none") ? "" : departmentName,
                        "category_name", categoryName.equalsIgnoreCase("none") ? "" : categoryName,
                        "subcategory_name", subCategoryName.equalsIgnoreCase("none") ? "" : subCategoryName,
                        "product_brand_name", brandName.equalsIgnoreCase("none") ? "" : brandName
                ));
            }

        }
    }


}
