/*
 * Puts each filter-popup adapter into a ListView that is measured and laid out by hand, then
 * checks the rows and check states the list shows. It covers the sort list, option and department
 * pages, and the main filter rows built from the stub server's filters. Child views only exist
 * after layout, so draw runs after every click or data change before getChildAt reads the rows.
 */
package com.zennetor.android.library.adapters.gridfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zennetor.android.library.enumerator.ProductGridSortType;
import com.zennetor.android.library.models.gridfilter.GridFilterDetailListItem;
import com.zennetor.android.library.helpers.gridfilter.GridFilterHelper;
import com.zennetor.android.library.interfaces.GridFilterListener;
import com.zennetor.android.library.models.pagelayout.GridFilters;
import com.zennetor.android.tablet.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GridFilterAdaptersTest extends AppTest {

	/**
	 * A bare activity that only provides a themed context for the lists; JUnit builds a new one
	 * for each test.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/** A list on screen, as the grid's filter popup shows its pages. */
	private ListView show(android.widget.ListAdapter adapter, int choiceMode) {
		// The choice mode is set after the adapter, as the popup does, and the adapter's own
		// checks then apply.
		ListView list = new ListView(activity);
		list.setAdapter(adapter);
		list.setChoiceMode(choiceMode);
		draw(list);
		return list;
	}

	private static void draw(ListView list) {
		// A fixed 600 by 2000 size is tall enough for every row to be laid out, so getChildCount
		// equals the number of items.
		list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 600, 2000);
	}

	@Test
	public void theSortListStartsWithTheCurrentSortCheckedAndFollowsTheUsersChoice() {
		// Built as the grid's sort page builds it.
		ArrayList<GridFilterDetailListItem> sortTypes = new ArrayList<GridFilterDetailListItem>();
		for (ProductGridSortType sortType : ProductGridSortType.values()) {
			GridFilterDetailListItem item = new GridFilterDetailListItem();
			item.setDisplayName(sortType.toString());
			item.setRefinement(sortType.getSort());
			sortTypes.add(item);
		}
		// The current sort is given as TopRated's label, and the adapter checks the row whose name
		// matches it.
		ListView list = show(new GridFilterSortAdapter(activity, sortTypes, ProductGridSortType.TopRated.toString()), ListView.CHOICE_MODE_SINGLE);

		assertEquals(ProductGridSortType.values().length, list.getChildCount());
		assertEquals("Featured", ((CheckedTextView) list.getChildAt(0)).getText().toString());
		// Featured comes first in the enum and Top Rated second, so the checked position is 1.
		assertEquals(1, list.getCheckedItemPosition());
		assertTrue(((CheckedTextView) list.getChildAt(1)).isChecked());
		// Done reads the checked row's sort value.
		assertEquals("toprated", ((GridFilterDetailListItem) list.getAdapter().getItem(list.getCheckedItemPosition())).getRefinement());

		// In single-choice mode, a tap on row 3 moves the check there and clears row 1.
		list.performItemClick(list.getChildAt(3), 3, 3);
		draw(list);
		assertEquals(3, list.getCheckedItemPosition());
		assertFalse(((CheckedTextView) list.getChildAt(1)).isChecked());
	}

	@Test
	public void optionPagesStartWithTheSelectedOptionsCheckedAndSubDepartmentsReplaceTheRows() {
		// The third argument marks an option as selected; A and C are selected, which gives two
		// checked rows.
		ListView filterPage = show(new GridFilterDepartmentAdapter(activity, Arrays.asList(
				option("Brand A", true, true), option("Brand B", true, false), option("Brand C", true, true)), false), ListView.CHOICE_MODE_MULTIPLE);
		SparseBooleanArray checked = filterPage.getCheckedItemPositions();
		assertEquals(2, filterPage.getCheckedItemCount());
		assertTrue(checked.get(0) && !checked.get(1) && checked.get(2));
		// A tap unchecks an option, and it stays unchecked when the rows are drawn again.
		filterPage.performItemClick(filterPage.getChildAt(0), 0, 0);
		draw(filterPage);
		assertEquals(1, filterPage.getCheckedItemCount());

		// The departments page: the category path, then its departments indented under it.
		GridFilterDepartmentAdapter departments = new GridFilterDepartmentAdapter(activity, Arrays.asList(
				option("Jewelry", false, false), option("Rings", true, true), option("Necklaces", true, false)), true);
		// The true flag selects department mode; the first option is not a child and stands for
		// the category path above.
		ListView departmentPage = show(departments, ListView.CHOICE_MODE_SINGLE);
		assertEquals(1, departmentPage.getCheckedItemPosition());
		// Child rows get more left padding than the path row, which shows as the indent.
		assertTrue(departmentPage.getChildAt(1).getPaddingLeft() > departmentPage.getChildAt(0).getPaddingLeft());

		// Drilling down replaces the rows with the sub-departments, the chosen one checked.
		departments.clear();
		departments.addAll(Arrays.asList(option("Rings", false, false), option("Bands", true, false), option("Halo Rings", true, true)));
		draw(departmentPage);
		// Halo Rings is selected at position 2, so the single check lands on it.
		assertEquals(2, departmentPage.getCheckedItemPosition());
		assertEquals("Halo Rings", ((CheckedTextView) departmentPage.getChildAt(2)).getText().toString());
	}

	@Test
	public void theFilterRowsShowTheStubServersFiltersAndTheirSelections() throws Exception {
		final GridFilters[] loaded = new GridFilters[1];
		// onError is empty, so a failed load leaves loaded[0] null and the wait below never
		// succeeds.
		GridFilterHelper.loadGridFilters(activity, "JW-101", "", false, new GridFilterListener() {
			@Override
			public void onDataLoaded(GridFilters gridFilters) {
				loaded[0] = gridFilters;
			}

			@Override
			public void onError(VolleyError error) {
			}
		});
		waitFor(() -> loaded[0] != null);

		ListView list = show(new GridFilterAdapter(activity, GridFilterHelper.getGridFilterItems(loaded[0], ProductGridSortType.TopRated, null)), ListView.CHOICE_MODE_NONE);
		// Two rows come before the filters: the sort row and the disabled row at position 1.
		assertEquals(2 + loaded[0].getFilters().size(), list.getChildCount());
		assertEquals(Arrays.asList("Sort", "Top Rated"), texts(list.getChildAt(0)));
		assertFalse(list.getAdapter().isEnabled(1));
		List<String> rows = new ArrayList<String>();
		// From row 2 on, each row gives the list of its visible texts, a name followed by any
		// selection.
		for (int i = 2; i < list.getChildCount(); i++) {
			rows.add(texts(list.getChildAt(i)).toString());
		}
		// Price, Rating and Color have no selection, so only their names are visible.
		assertEquals("[[Departments, Jewelry], [Brand, Aurelia], [Price], [Rating], [Color]]", rows.toString());
	}

	private static List<String> texts(View row) {
		// Reads only direct TextView children that are VISIBLE; hidden value views are skipped, so
		// an unselected filter yields just its name.
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
			View child = ((ViewGroup) row).getChildAt(i);
			if (child instanceof TextView && child.getVisibility() == View.VISIBLE) {
				texts.add(((TextView) child).getText().toString());
			}
		}
		return texts;
	}

	private static GridFilterDetailListItem option(String name, boolean isChild, boolean isSelected) {
		// Builds one row of an option or department page from its name, its child flag and its
		// selected flag.
		GridFilterDetailListItem item = new GridFilterDetailListItem();
		item.setDisplayName(name);
		item.setIsChild(isChild);
		item.setIsSelected(isSelected);
		return item;
	}
}
