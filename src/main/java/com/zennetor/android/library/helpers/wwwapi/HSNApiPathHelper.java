/*
 * Each builder formats a fixed path pattern with the API base URL read from preferences at call
 * time, so a change of environment applies to the next URL built. Paging comes as take and skip,
 * sorting as the sort type's string, and an optional promotion id is appended last as an extra
 * query parameter. The site page links go through UrlHlpr instead of a local format.
 */
package com.zennetor.android.library.helpers.wwwapi;

import com.zennetor.android.library.constants.path.PageLayout;
import com.zennetor.android.library.enumerator.ProductGridSortType;
import com.zennetor.android.library.helpers.UrlEncodingHlpr;
import com.zennetor.android.library.helpers.UrlHlpr;
import com.zennetor.android.library.helpers.prefs.HSNPrefsUrl;

/**
 * URLs of the API and of the site's pages, on the base URL of the environment setting. Search
 * terms go in encoded; taxonomies and filter terms ("department-item-item") are path-safe ids.
 */
public class HSNApiPathHelper {

	private static final String HOME_PAGE_LAYOUT = "home";
	/**
	 * These patterns already hold a query string, which is why PROMO_ID_FORMAT joins with "&"
	 * rather than "?".
	 */
	private static final String VIEW_ALL_URL_FORMAT = "%s/api/page-layout/%s?view=all&take=%d&skip=%d&sort=%s";
	private static final String PRODUCT_LIST_URL_FORMAT = "%s/api/product-list/%s?take=%d&skip=%d&sort=%s";
	private static final String SEARCH_URL_FORMAT = "%s/api/search/%s?store=%s&take=%d&skip=%d&sort=%s";
	private static final String SEARCH_MORE_PRODUCTS_URL_FORMAT = "%s/api/search-product-list/%s?store=%s&take=%d&skip=%d&sort=%s";
	private static final String PROMO_ID_FORMAT = "%s&promo_id=%s";
	private static final String GRID_FILTER_URL_FORMAT = "%s/api/grid-filters/%s";
	private static final String GRID_FILTER_SEARCH_URL_FORMAT = "%s/api/grid-filters/%s?search=%s";
	private static final String ITEMS_RECENTLY_AIRED_URL_FORMAT = "%s/api/items-recently-aired?take=%d";

	public static String getHomePageUrl() {
		return getPageLayoutUrl(HOME_PAGE_LAYOUT);
	}

	public static String getPageLayoutUrl(String taxonomy) {
		// The page layout formats live in the constants class and take the base URL first, then
		// the taxonomy or id.
		return String.format(PageLayout.PAGE_LAYOUT_URL_FORMAT, HSNPrefsUrl.getHSNApiUrl(), taxonomy);
	}

	public static String getContentPageLayoutUrl(String pageLayoutId) {
		return String.format(PageLayout.PAGE_LAYOUT_CONTENT_PAGE_URL_FORMAT, HSNPrefsUrl.getHSNApiUrl(), pageLayoutId);
	}

	public static String getPageLayoutViewAllUrl(String taxonomy, int take, int skip, ProductGridSortType sort, String promoId) {
		// Example: taxonomy "shoes", take 24, skip 48 and no promo id give the base URL +
		// "/api/page-layout/shoes?view=all&take=24&skip=48&sort=" followed by the sort string,
		// which is the third page of 24.
		return addPromoId(String.format(VIEW_ALL_URL_FORMAT, HSNPrefsUrl.getHSNApiUrl(), taxonomy, take, skip, sort.getSort()), promoId);
	}

	public static String getProductListUrl(String taxonomy, int take, int skip, ProductGridSortType sort, String promoId) {
		return addPromoId(String.format(PRODUCT_LIST_URL_FORMAT, HSNPrefsUrl.getHSNApiUrl(), taxonomy, take, skip, sort.getSort()), promoId);
	}

	/**
	 * A store of "" searches every store.
	 */
	public static String getSearchAPIUrl(String searchTerm, String store, int take, int skip, ProductGridSortType sort, String promoId) {
		// Only the term is encoded; the store goes in as given.
		return addPromoId(String.format(SEARCH_URL_FORMAT, HSNPrefsUrl.getHSNApiUrl(), UrlEncodingHlpr.addUrlEncoding(searchTerm),
				store, take, skip, sort.getSort()), promoId);
	}

	public static String getSearchAPIMoreProductsUrl(String searchTerm, String store, int take, int skip, ProductGridSortType sort, String promoId) {
		return addPromoId(String.format(SEARCH_MORE_PRODUCTS_URL_FORMAT, HSNPrefsUrl.getHSNApiUrl(), UrlEncodingHlpr.addUrlEncoding(searchTerm),
				store, take, skip, sort.getSort()), promoId);
	}

	public static String getGridFilterUrl(String filterTerm) {
		// The filter term goes into the path as given, relying on it being path-safe.
		return String.format(GRID_FILTER_URL_FORMAT, HSNPrefsUrl.getHSNApiUrl(), filterTerm);
	}

	public static String getGridFilterSearchUrl(String searchTerm, String filterTerm) {
		// The filter term goes into the path and the encoded search term into the query, the
		// reverse of the argument order.
		return String.format(GRID_FILTER_SEARCH_URL_FORMAT, HSNPrefsUrl.getHSNApiUrl(), filterTerm, UrlEncodingHlpr.addUrlEncoding(searchTerm));
	}

	public static String getItemsRecentlyAiredUrl(int count) {
		return String.format(ITEMS_RECENTLY_AIRED_URL_FORMAT, HSNPrefsUrl.getHSNApiUrl(), count);
	}

	// The site's own pages, shown in a web view.

	public static String getFavoritesLinkUrl() {
		return UrlHlpr.addBaseHsnApiUrl("/account/favorites");
	}

	public static String getBagLinkUrl() {
		return UrlHlpr.addBaseHsnApiUrl("/checkout/bag");
	}

	public static String getOrderStatusLinkUrl() {
		return UrlHlpr.addBaseHsnApiUrl("/account/order-status");
	}

	public static String getOrderDetailLinkUrl(String orderNumber) {
		// The order number is appended without encoding.
		return UrlHlpr.addBaseHsnApiUrl("/account/order-status/" + orderNumber);
	}

	public static String getEmailSignupLinkUrl() {
		return UrlHlpr.addBaseHsnApiUrl("/account/email-signup");
	}

	public static String getCommunicationPrefsLinkUrl() {
		return UrlHlpr.addBaseHsnApiUrl("/account/communication-preferences");
	}

	public static String getCreditCardLinkUrl() {
		return UrlHlpr.addBaseHsnApiUrl("/account/credit-cards");
	}

	private static String addPromoId(String url, String promoId) {
		// Null and empty both mean no promotion and leave the URL unchanged.
		if (promoId == null || promoId.length() == 0) {
			return url;
		}
		// The id is encoded because it goes into the query as free text.
		return String.format(PROMO_ID_FORMAT, url, UrlEncodingHlpr.addUrlEncoding(promoId));
	}
}
