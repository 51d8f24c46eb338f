package com.zennetor.android.library.adapters.gridfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.zennetor.android.library.enumerator.ProductGridSortType;
import com.zennetor.android.library.models.gridfilter.GridFilterDetailListItem;

import com.zennetor.android.library.helpers.base.HSNBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GridFilterAdaptersTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Before
	public void setUp() {
		HSNBase.init(RuntimeEnvironment.getApplication());
	}

	/** A list on screen, as the grid's filter popup shows its pages. */
	private ListView show(android.widget.ListAdapter adapter, int choiceMode) {
		ListView list = new ListView(activity);
		list.setAdapter(adapter);
		list.setChoiceMode(choiceMode);
		draw(list);
		return list;
	}

	private static void draw(ListView list) {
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
		ListView list = show(new GridFilterSortAdapter(activity, sortTypes, ProductGridSortType.TopRated.toString()), ListView.CHOICE_MODE_SINGLE);

		assertEquals(ProductGridSortType.values().length, list.getChildCount());
		assertEquals("Featured", ((CheckedTextView) list.getChildAt(0)).getText().toString());
		assertEquals(1, list.getCheckedItemPosition());
		assertTrue(((CheckedTextView) list.getChildAt(1)).isChecked());
		// Done reads the checked row's sort value.
		assertEquals("toprated", ((GridFilterDetailListItem) list.getAdapter().getItem(list.getCheckedItemPosition())).getRefinement());

		list.performItemClick(list.getChildAt(3), 3, 3);
		draw(list);
		assertEquals(3, list.getCheckedItemPosition());
		assertFalse(((CheckedTextView) list.getChildAt(1)).isChecked());
	}

	@Test
	public void optionPagesStartWithTheSelectedOptionsCheckedAndSubDepartmentsReplaceTheRows() {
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
		ListView departmentPage = show(departments, ListView.CHOICE_MODE_SINGLE);
		assertEquals(1, departmentPage.getCheckedItemPosition());
		assertTrue(departmentPage.getChildAt(1).getPaddingLeft() > departmentPage.getChildAt(0).getPaddingLeft());

		// Drilling down replaces the rows with the sub-departments, the chosen one checked.
		departments.clear();
		departments.addAll(Arrays.asList(option("Rings", false, false), option("Bands", true, false), option("Halo Rings", true, true)));
		draw(departmentPage);
		assertEquals(2, departmentPage.getCheckedItemPosition());
		assertEquals("Halo Rings", ((CheckedTextView) departmentPage.getChildAt(2)).getText().toString());
	}

	private static GridFilterDetailListItem option(String name, boolean isChild, boolean isSelected) {
		GridFilterDetailListItem item = new GridFilterDetailListItem();
		item.setDisplayName(name);
		item.setIsChild(isChild);
		item.setIsSelected(isSelected);
		return item;
	}
}
