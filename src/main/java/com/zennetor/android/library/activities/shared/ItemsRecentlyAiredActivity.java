/*
 * Fetches a list of recently aired products from a web API through the Volley request queue when
 * created, and hands the list to a product grid screen instead of drawing anything itself. On
 * success, handleProductList pushes a Tag Manager metric event, wraps the products in a one-cell
 * "grid" page layout, attaches that layout to an intent, starts ProductGridListActivity and
 * finishes this activity. On failure, an error dialog is shown through the base listener if one is
 * set, and the error is logged.
 */
package com.zennetor.android.library.activities.shared;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.zennetor.android.library.activities.BaseActivity;
import com.zennetor.android.library.activities.shared.productgrid.ProductGridListActivity;
import com.zennetor.android.library.helpers.log.HSNLog;
import com.zennetor.android.library.helpers.refinement.HSNRefinement;
import com.zennetor.android.library.helpers.volley.VolleyHelper;
import com.zennetor.android.library.helpers.volley.VolleySingleton;
import com.zennetor.android.library.helpers.wwwapi.HSNApiPathHelper;
import com.zennetor.android.library.models.pagelayout.Cell;
import com.zennetor.android.library.models.pagelayout.Layout;
import com.zennetor.android.library.models.pagelayout.PageLayout;
import com.zennetor.android.library.models.pagelayout.ProductList;
import com.zennetor.android.library.persistance.GsonRequest;

import java.util.ArrayList;

public class ItemsRecentlyAiredActivity extends BaseActivity {

	/**
	 * LOG_TAG used for Logging
	 */
    private static final String LOG_TAG = "ItemsRecentlyAired";

    /**
     * Text for the data error dialog; it is protected and not final, so subclasses can replace it.
     */
    protected String APP_IRA_ERROR_MESSAGE = "Sorry, there was an error while retrieving Items Recently Aired. Please try again.";
    /**
     * Used both inside the metrics category string and as the page_type value of the event.
     */
    protected final String GRID = "Grid";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Asks the path helper for a URL covering 24 items.
        String itemsRecentlyAiredUrl = HSNApiPathHelper.getItemsRecentlyAiredUrl(24);

        // GsonRequest parses the body into ProductList and sends the API headers with cookies;
        // Volley calls exactly one of the two listeners once the request completes.
        GsonRequest<ProductList> itemsRecentlyAiredRequest = new GsonRequest<>(itemsRecentlyAiredUrl,
				ProductList.class, VolleyHelper.getApiHeadersWithCookies(),
				new Response.Listener<ProductList>() {
					@Override
					public void onResponse(ProductList response) {
						if (!handleProductList(response)) {

						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
                        // Without a listener the failure is only logged and no dialog appears.
                        if (baseActListener != null) {
                            baseActListener.showDataErrorDialog(APP_IRA_ERROR_MESSAGE);
                        }
						HSNLog.logErrorMessage2(LOG_TAG, error);
					}

				});

		// The request runs asynchronously, so onCreate returns before either listener runs.
		VolleySingleton.getInstance(this).addToRequestQueue(
                itemsRecentlyAiredRequest);
	}

    /**
     * hasLink is set to true before the return, so the method returns true whenever it completes.
     */
    private boolean handleProductList(ProductList productList) {
        Intent intent = new Intent();
        boolean hasLink = false;

        DataLayer dataLayer = TagManager.getInstance(this).getDataLayer();
        // Department, category, subcategory and brand are fixed at "None" here; the composed
        // metric strings keep "None", while the separate name fields below turn it into an empty
        // string through the case-insensitive check.
        String app_dept_name = "None";
        String app_cat_name = "None";
        String app_subcat_name = "None";
        String app_brand_name = "None";
        String titleStorefront = "ItemsRecentlyAired";

        // With GRID set to "Grid", the category becomes "PT:Grid|SF:None", the action
        // "D:None|C:None" and the label "SC:None|B:None".
        String metrics_category = String.format("PT:%s|SF:%s", GRID, "None");
        String metrics_action = String.format("D:%s|C:%s", app_dept_name, app_cat_name);
        String metrics_label = String.format("SC:%s|B:%s", app_subcat_name, app_brand_name);
        String metrics_value = "0";

        // The event is marked as non-interaction and carries a brand id of "0".
        dataLayer.pushEvent("metric", DataLayer.mapOf(
				"metrics_event_category",              metrics_category,
				"metrics_event_action",                metrics_action,
				"metrics_event_label",          metrics_label,
				"metrics_event_value",                 metrics_value,
				"product_brand_id",         "0",
				"product_primary_category_id", "None",
				"metrics_event_is_non_interaction", "1",
				"page_type", GRID,
                "page_name",            titleStorefront,
                "storefront_name",    "",
                "department_name", app_dept_name.equalsIgnoreCase("none") ? "" : app_dept_name,
                "category_name", app_cat_name.equalsIgnoreCase("none") ? "" : app_cat_name,
                "subcategory_name", app_subcat_name.equalsIgnoreCase("none") ? "" : app_subcat_name,
                "product_brand_name", app_brand_name.equalsIgnoreCase("none") ? "" : app_brand_name
        ));

		hasLink = true;
        // The product list becomes the widget of a single cell of type "grid" inside one layout,
        // so it travels in the PageLayout form that HSNRefinement attaches to the intent.
        PageLayout pageLayout = new PageLayout();

        Layout layout = new Layout();
        ArrayList<Cell> cells = new ArrayList<Cell>();
        Cell cell = new Cell();
        cell.setWidget(productList.getProducts());
        cell.setType("grid");
        cells.add(cell);
        layout.setCells(cells);
        pageLayout.setLayout(layout);

        HSNRefinement.clearPageLayoutResponse(intent);
        HSNRefinement.addPageLayoutResponse(pageLayout, intent);

        intent.setClass(this, ProductGridListActivity.class);
        // Marks the launch as coming from recently aired items.
        intent.putExtra("INTENT_ITEMS_RECENTLY_AIRED", true);
        startActivity(intent);
        // Finishing after the start means Back from the grid screen does not return to this
        // loading activity.
        finish();

        return hasLink;
    }

    /**
     * No views are attached, because the activity only loads data and forwards it.
     */
    @Override
    protected void attachViews() {

    }
}
