/*
 * Drives the product grid screen against the stub server. It covers paging on scroll with a failed
 * page retried, sorting and brand filtering through the filter popup, the sort page of a stored
 * layout whose widgets have no sort, the no-results header with its best sellers, and an email
 * prompt closed before its failing answer. showGrid builds the intent and returns the fragment
 * shown in the content frame. Loads finish asynchronously, so each test polls the fragment's
 * fields with waitFor before asserting on them.
 */
package com.zennetor.android.library.activities.shared.productgrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import com.zennetor.android.library.R;
import com.zennetor.android.library.enumerator.ProductGridSortType;
import com.zennetor.android.library.features.grabemail.GrabEmailDialogFragment;
import com.zennetor.android.library.helpers.prefs.HSNPrefsUrl;
import com.zennetor.android.library.helpers.refinement.HSNRefinement;
import com.zennetor.android.library.helpers.volley.VolleySingleton;
import com.zennetor.android.library.intents.RefinementIntentHelper;
import com.zennetor.android.library.models.gridfilter.GridFilterListItem;
import com.zennetor.android.library.models.pagelayout.PageLayout;
import com.zennetor.android.library.models.pagelayout.ProductWidget;
import com.zennetor.android.library.widgets.api.ErrorDialog;
import com.zennetor.android.tablet.AppTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The product grid screen (ProductGridListActivity) with the grid of the intent.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductGridFragmentTest extends AppTest {

	/**
	 * An empty refinement plus a search term makes a search grid; with a null term only the
	 * refinement and the default sort go into the intent.
	 */
	private ProductGridBaseFragment showGrid(String refinement, String searchTerm) throws Exception {
		Intent intent = new Intent(app, ProductGridListActivity.class);
		RefinementIntentHelper helper = new RefinementIntentHelper(intent);
		helper.setRefinement(refinement);
		helper.setProductGridSortType(ProductGridSortType.getDefault());
		if (searchTerm != null) {
			helper.setIsSearchRequest(true);
			helper.setSearchTerm(searchTerm);
		}
		// start launches the activity; the grid is whatever fragment occupies R.id.content_frame,
		// cast to the base type that all grid variants share.
		return (ProductGridBaseFragment) start(intent).getFragmentManager().findFragmentById(R.id.content_frame);
	}

	@Test
	public void theGridShowsTheFirstPageAndLoadsTheNextOnScroll() throws Exception {
		// A letter that nearly every product's name or brand holds: more than one page.
		final ProductGridBaseFragment grid = showGrid("", "a");
		waitFor(() -> grid.productGridAdapter != null);
		// The first page holds 24 of the 32 matches, so a second page of 8 remains to be loaded.
		assertEquals(24, grid.productGridAdapter.getCount());
		assertEquals(32, grid.totalProductCount);

		ListView list = find(grid.getView(), ListView.class);
		// There is no real scrolling under Robolectric, so AbsListView's private mOnScrollListener
		// is read by reflection and the fragment's listener is called directly.
		Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
		listener.setAccessible(true);
		AbsListView.OnScrollListener onScroll = (AbsListView.OnScrollListener) listener.get(list);
		// The touch-scroll state comes first, as a finger scroll would report it before any
		// onScroll.
		onScroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		// The next page's request fails while the API can't be reached; a later scroll loads it.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString(HSNPrefsUrl.PREF_API_URL, server.getBaseUrl() + "/unreachable").commit();
		// First row 12 plus 12 visible rows reaches 24, the number of loaded items, so the end of
		// the list is reached and the next page is requested from the unreachable path.
		onScroll.onScroll(list, 12, 12, 24);
		// The failed page request surfaces as an ErrorDialog, and the wait ends once it has been
		// shown.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ErrorDialog);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString(HSNPrefsUrl.PREF_API_URL, server.getBaseUrl()).commit();
		// 25 plus 12 again reaches past the 24 loaded rows, so the page is asked for again; 24 + 8
		// gives the full 32.
		onScroll.onScroll(list, 25, 12, 24);
		waitFor(() -> grid.productGridAdapter.getCount() == 32);
	}

	@Test
	public void thePopupSortsAndFiltersASearchsGrid() throws Exception {
		final ProductGridBaseFragment grid = showGrid("", "ring");
		// The filter button must also be enabled, since the popup needs the filters that load
		// after the products.
		waitFor(() -> grid.productGridAdapter != null && grid.mGridFilterButtonWidget.isEnabled());
		assertEquals(4, grid.productGridAdapter.getCount());

		// Sort: the sort page, Price Low to High, Done, then Apply.
		grid.mGridFilterButtonWidget.performClick();
		// Row 0 of the popup's main list is the sort row; it opens the detail page, which is child
		// 1 of the view switcher.
		grid.mGridFilterMainListView.performItemClick(null, 0, 0);
		View sortPage = grid.mGridFilterViewSwitcher.getChildAt(1);
		((ListView) sortPage.findViewById(R.id.grid_filter_sort_list_view)).setItemChecked(ProductGridSortType.PriceLowToHigh.ordinal(), true);
		// The right header text of the detail page acts as Done and takes the checked sort back to
		// the main page.
		sortPage.findViewById(R.id.grid_filter_header_right_text).performClick();
		// Apply builds a new adapter, so a change of reference shows that the sorted results have
		// arrived.
		final Object sortedBefore = grid.productGridAdapter;
		// The main page, child 0, has its own right header text, which acts as Apply.
		grid.mGridFilterViewSwitcher.getChildAt(0).findViewById(R.id.grid_filter_header_right_text).performClick();
		waitFor(() -> grid.productGridAdapter != sortedBefore);
		// Each price must be no higher than the next one, the order that Price Low to High asks
		// for.
		for (int i = 1; i < grid.productGridAdapter.getCount(); i++) {
			assertTrue(price(grid, i - 1) <= price(grid, i));
		}

		// Filter: the first brand of the Brand filter, Done, then Apply.
		grid.mGridFilterButtonWidget.performClick();
		ListView main = grid.mGridFilterMainListView;
		// Rows 0 and 1 are the sort row and a row the adapter disables, so the search starts at 2;
		// if no row says "Brand", the loop runs past the adapter and throws.
		int brandRow = 2;
		while (!"Brand".equals(((GridFilterListItem) main.getAdapter().getItem(brandRow)).getDisplayName())) {
			brandRow++;
		}
		main.performItemClick(null, brandRow, 0);
		View brandPage = grid.mGridFilterViewSwitcher.getChildAt(1);
		ListView brands = (ListView) brandPage.findViewById(R.id.grid_filter_sort_list_view);
		// A tap on position 0 selects the first brand the page lists.
		brands.performItemClick(null, 0, 0);
		// Done replaces mTempGridFilters, and Apply must wait for that, or it would apply the old
		// filters.
		final Object filtersBefore = grid.mTempGridFilters;
		brandPage.findViewById(R.id.grid_filter_header_right_text).performClick();
		waitFor(() -> grid.mTempGridFilters != filtersBefore);
		final Object filteredBefore = grid.productGridAdapter;
		grid.mGridFilterViewSwitcher.getChildAt(0).findViewById(R.id.grid_filter_header_right_text).performClick();
		waitFor(() -> grid.productGridAdapter != filteredBefore);

		// Just the brand's products of the search: Aurelia's three of the four.
		assertEquals(3, grid.productGridAdapter.getCount());
		for (int i = 0; i < grid.productGridAdapter.getCount(); i++) {
			// Every remaining product must carry the chosen brand's id.
			assertEquals("101", ((ProductWidget) grid.productGridAdapter.getItem(i)).getBrand().getId());
		}
	}

	@Test
	public void thePopupsSortPageOpensOnAStoredGridWhoseWidgetHasNoSort() throws Exception {
		// The layout is fetched straight from the stub server and parsed, so the test can strip
		// its fields before the screen sees it.
		JSONObject json = new JSONObject(new String(new URL(server.getBaseUrl() + "/api/page-layout/JW0010?view=all").openStream().readAllBytes(), StandardCharsets.UTF_8));
		JSONArray cells = json.getJSONObject("Layout").getJSONArray("Cells");
		for (int i = 0; i < cells.length(); i++) {
			// Every cell's widget loses its "Sort" key, the case the sort page must still handle.
			cells.getJSONObject(i).getJSONObject("Widget").remove("Sort");
		}
		Intent intent = new Intent(app, ProductGridListActivity.class);
		// The parsed layout travels in the intent, so the grid is built from this altered copy.
		HSNRefinement.addPageLayoutResponse(PageLayout.parseJSON(json), intent);
		final ProductGridBaseFragment grid = (ProductGridBaseFragment) start(intent).getFragmentManager().findFragmentById(R.id.content_frame);
		waitFor(() -> grid.mGridFilterButtonWidget.isEnabled());
		grid.mGridFilterButtonWidget.performClick();
		grid.mGridFilterMainListView.performItemClick(null, 0, 0);
		// Displayed child 1 means that the sort page opened from row 0 despite the missing sort.
		assertEquals(1, grid.mGridFilterViewSwitcher.getDisplayedChild());
	}

	@Test
	public void aSearchThatFindsNothingShowsTheNoResultsHeader() throws Exception {
		final ProductGridBaseFragment grid = showGrid("", "zzyzx");
		// The header view appears only once the empty result is known, so the wait checks for the
		// view as well as the fragment's root view.
		waitFor(() -> grid.getView() != null && grid.getView().findViewById(R.id.PRODUCT_GRID_NO_RESULTS_HEADER) != null);
		// Comparing in upper case makes the check independent of how the header cases its text.
		assertEquals("NO RESULTS FOUND FOR \"ZZYZX\"",
				((TextView) grid.getView().findViewById(R.id.PRODUCT_GRID_NO_RESULTS_HEADER)).getText().toString().toUpperCase());
		// Under it the best sellers: one page, the top-rated first.
		waitFor(() -> grid.productGridAdapter != null);
		assertEquals(24, grid.productGridAdapter.getCount());
		// The count and the total are both 24, so the best sellers fill exactly one page with no
		// more to load.
		assertEquals(24, grid.totalProductCount);
		assertEquals("Collagen Peptides Powder", ((ProductWidget) grid.productGridAdapter.getItem(0)).getName());
	}

	@Test
	public void anEmailPromptClosedBeforeTheServersFailingAnswerShowsNoAlert() throws Exception {
		final ProductGridBaseFragment grid = showGrid("", "ring");
		// A one-element array lets the lambda below set the flag.
		final boolean[] answered = {false};
		Field queue = VolleySingleton.class.getDeclaredField("_requestQueue");
		queue.setAccessible(true);
		((RequestQueue) queue.get(VolleySingleton.getInstance(app))).addRequestFinishedListener(request -> answered[0] |= request.getUrl().contains("/email"));

		// A promo that the server doesn't know: its answer is an error.
		GrabEmailDialogFragment prompt = GrabEmailDialogFragment.newInstance("pat@example.com", "PS999");
		prompt.show(grid.getFragmentManager(), "fragment_email");
		waitFor(() -> prompt.getView() != null);
		// Submit sends the request and close dismisses the prompt at once, before the server's
		// error answer can arrive.
		prompt.getView().findViewById(R.id.grabEmailSubmitButton).performClick();
		prompt.getView().findViewById(R.id.grabEmailCloseButton).performClick();
		// Runs the pending dismiss now, so the prompt is already gone when the answer comes back.
		grid.getFragmentManager().executePendingTransactions();
		waitFor(() -> answered[0]);
		// No dialog shown at any point may contain the "Email Signup" text, so the late error
		// raised no alert.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> find(d.getWindow().getDecorView(), "Email Signup") != null));
	}

	@Test
	public void aPromoPagesResizeReachingATileGridNoLongerOnItsScreenDoesNothing() {
		// The fragment was never attached to a screen; the test passes as long as resize returns
		// without throwing.
		new ProductGridTileFragment().resize(150);
	}

	private static double price(ProductGridBaseFragment grid, int i) {
		// Reads the numeric price value of the product at row i, for the ordering check.
		return ((ProductWidget) grid.productGridAdapter.getItem(i)).getPrice().getValue();
	}
}
