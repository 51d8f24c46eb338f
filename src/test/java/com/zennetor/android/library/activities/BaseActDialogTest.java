package com.zennetor.android.library.activities;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennetor.android.library.R;
import com.zennetor.android.library.models.ReturnObject;
import com.zennetor.android.library.models.navigation.MenuSection;
import com.zennetor.android.library.models.navigation.SubMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestShopApp.class)
public class BaseActDialogTest extends ScreenTest {

	@Test
	public void theDrawerShowsTheSectionsAndATapOnADepartmentOpensItsDrillDown() throws Exception {
		HostActivity act = Robolectric.buildActivity(HostActivity.class).setup().get();
		final ListView sections = (ListView) act.findViewById(R.id.menuSectionList);
		final ExpandableListView options = (ExpandableListView) act.findViewById(R.id.left_drawer_list);
		waitFor(() -> sections.getAdapter() != null && options.getExpandableListAdapter() != null);

		List<String> sectionNames = new ArrayList<String>();
		for (int i = 0; i < sections.getAdapter().getCount(); i++) {
			sectionNames.add(((MenuSection) sections.getAdapter().getItem(i)).getName());
		}
		assertEquals(Arrays.asList("Shop", "Watch", "Account", "Help", "About"), sectionNames);
		// The first section is chosen at once: its departments are the rows.
		assertEquals(Arrays.asList("Jewelry", "Kitchen", "Beauty", "Electronics", "Health & Fitness"), groups(options.getExpandableListAdapter()));

		final ExpandableListAdapter shop = options.getExpandableListAdapter();
		options.performItemClick(null, 0, 0);
		waitFor(() -> options.getExpandableListAdapter() != shop);

		ExpandableListAdapter drillDown = options.getExpandableListAdapter();
		assertEquals(Arrays.asList("Jewelry"), groups(drillDown));
		List<String> categories = new ArrayList<String>();
		for (int i = 0; i < drillDown.getChildrenCount(0); i++) {
			categories.add(((SubMenu) drillDown.getChild(0, i)).getName());
		}
		assertEquals(Arrays.asList("Rings", "Necklaces", "Earrings"), categories);
	}

	@Test
	public void theBagAndInboxBadgesShowTheCountsFromTheServer() throws Exception {
		final HostActivity act = Robolectric.buildActivity(HostActivity.class).setup().get();
		waitFor(() -> act.getActionBarHelper().getOptionsMenu() != null && "3".equals(badge(act, R.id.options_menu_bag, R.id.bag_badge_text).getText().toString())
				&& "4".equals(badge(act, R.id.options_menu_inbox, R.id.inbox_badge_text).getText().toString()));

		assertEquals(View.VISIBLE, badge(act, R.id.options_menu_bag, R.id.bag_badge_text).getVisibility());
		assertEquals(View.VISIBLE, badge(act, R.id.options_menu_inbox, R.id.inbox_badge_text).getVisibility());
	}

	private static TextView badge(HostActivity act, int item, int badge) {
		return (TextView) act.getActionBarHelper().getOptionsMenu().findItem(item).getActionView().findViewById(badge);
	}

	private static List<String> groups(ExpandableListAdapter adapter) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			names.add(((ReturnObject) adapter.getGroup(i)).Value1);
		}
		return names;
	}
}
