package com.zennetor.android.library.activities.shared.productgrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennetor.android.library.R;
import com.zennetor.android.library.activities.HostActivity;
import com.zennetor.android.library.activities.ScreenTest;
import com.zennetor.android.library.activities.TestShopApp;
import com.zennetor.android.library.enumerator.ProductGridSortType;
import com.zennetor.android.library.intents.RefinementIntentHelper;
import com.zennetor.android.library.models.gridfilter.GridFilterListItem;
import com.zennetor.android.library.models.pagelayout.ProductWidget;
import com.zennetor.android.library.widgets.HeaderGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestShopApp.class)
public class ProductGridFragmentTest extends ScreenTest {

	private ProductGridTileFragment showGrid(String refinement, String searchTerm) throws Exception {
		Intent intent = new Intent();
		RefinementIntentHelper helper = new RefinementIntentHelper(intent);
		helper.setRefinement(refinement);
		helper.setProductGridSortType(ProductGridSortType.getDefault());
		if (searchTerm != null) {
			helper.setIsSearchRequest(true);
			helper.setSearchTerm(searchTerm);
		}
		HostActivity act = Robolectric.buildActivity(HostActivity.class, intent).setup().get();
		ProductGridTileFragment grid = ProductGridTileFragment.newInstance();
		act.getFragmentManager().beginTransaction().add(R.id.content_frame, grid).commit();
		return grid;
	}

	@Test
	public void theGridShowsTheFirstPageAndLoadsTheNextOnScroll() throws Exception {
		// A letter that nearly every product's name or brand holds: more than one page.
		final ProductGridTileFragment grid = showGrid("", "a");
		waitFor(() -> grid.productGridAdapter != null);
		assertEquals(24, grid.productGridAdapter.getCount());
		assertEquals(32, grid.totalProductCount);

		HeaderGridView gridView = find(grid.getView(), HeaderGridView.class);
		Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
		listener.setAccessible(true);
		AbsListView.OnScrollListener onScroll = (AbsListView.OnScrollListener) listener.get(gridView);
		onScroll.onScrollStateChanged(gridView, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		onScroll.onScroll(gridView, 12, 12, 24);
		waitFor(() -> grid.productGridAdapter.getCount() == 32);
	}

	@Test
	public void thePopupSortsAndFiltersTheGrid() throws Exception {
		final ProductGridTileFragment grid = showGrid("JW", null);
		waitFor(() -> grid.productGridAdapter != null && grid.mGridFilterButtonWidget.isEnabled());
		assertEquals(8, grid.productGridAdapter.getCount());

		// Sort: the sort page, Price Low to High, Done, then Apply.
		grid.mGridFilterButtonWidget.performClick();
		grid.mGridFilterMainListView.performItemClick(null, 0, 0);
		View sortPage = grid.mGridFilterViewSwitcher.getChildAt(1);
		((ListView) sortPage.findViewById(R.id.grid_filter_sort_list_view)).setItemChecked(ProductGridSortType.PriceLowToHigh.ordinal(), true);
		sortPage.findViewById(R.id.grid_filter_header_right_text).performClick();
		final Object sortedBefore = grid.productGridAdapter;
		grid.mGridFilterViewSwitcher.getChildAt(0).findViewById(R.id.grid_filter_header_right_text).performClick();
		waitFor(() -> grid.productGridAdapter != sortedBefore);
		for (int i = 1; i < grid.productGridAdapter.getCount(); i++) {
			assertTrue(price(grid, i - 1) <= price(grid, i));
		}

		// Filter: the first brand of the Brand filter, Done, then Apply.
		grid.mGridFilterButtonWidget.performClick();
		ListView main = grid.mGridFilterMainListView;
		int brandRow = 2;
		while (!"Brand".equals(((GridFilterListItem) main.getAdapter().getItem(brandRow)).getDisplayName())) {
			brandRow++;
		}
		main.performItemClick(null, brandRow, 0);
		View brandPage = grid.mGridFilterViewSwitcher.getChildAt(1);
		ListView brands = (ListView) brandPage.findViewById(R.id.grid_filter_sort_list_view);
		brands.performItemClick(null, 0, 0);
		final Object filtersBefore = grid.mTempGridFilters;
		brandPage.findViewById(R.id.grid_filter_header_right_text).performClick();
		waitFor(() -> grid.mTempGridFilters != filtersBefore);
		final Object filteredBefore = grid.productGridAdapter;
		grid.mGridFilterViewSwitcher.getChildAt(0).findViewById(R.id.grid_filter_header_right_text).performClick();
		waitFor(() -> grid.productGridAdapter != filteredBefore);

		String brand = ((ProductWidget) grid.productGridAdapter.getItem(0)).getBrand().getId();
		assertTrue(grid.productGridAdapter.getCount() < 8);
		for (int i = 0; i < grid.productGridAdapter.getCount(); i++) {
			assertEquals(brand, ((ProductWidget) grid.productGridAdapter.getItem(i)).getBrand().getId());
		}
	}

	@Test
	public void aSearchThatFindsNothingShowsTheNoResultsHeader() throws Exception {
		final ProductGridTileFragment grid = showGrid("", "zzyzx");
		waitFor(() -> grid.getView() != null && grid.getView().findViewById(R.id.PRODUCT_GRID_NO_RESULTS_HEADER) != null);
		assertEquals("NO RESULTS FOUND FOR \"ZZYZX\"",
				((TextView) grid.getView().findViewById(R.id.PRODUCT_GRID_NO_RESULTS_HEADER)).getText().toString().toUpperCase());
	}

	private static double price(ProductGridTileFragment grid, int i) {
		return ((ProductWidget) grid.productGridAdapter.getItem(i)).getPrice().getValue();
	}

	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
