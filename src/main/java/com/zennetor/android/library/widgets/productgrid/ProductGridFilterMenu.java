package com.zennetor.android.library.widgets.productgrid;

import android.content.Context;
import android.content.Intent;

import com.zennetor.android.library.helpers.prefs.HSNPrefsRefinement;
import com.zennetor.android.library.intents.RefinementIntentHelper;
import com.zennetor.android.library.interfaces.RefinementChangeListener;
import com.zennetor.android.library.models.pagelayout.Filter;
import com.zennetor.android.library.models.pagelayout.FilterItem;
import com.zennetor.android.library.widgets.navigation.HSNMenuItem;

import java.util.ArrayList;

/**
 * A two-level menu: filter categories first, then the items of the chosen category. _filters is
 * cleared once the item list is built, so null here means an item was picked.
 */
public class ProductGridFilterMenu extends ProductGridPopupWidget
{
	private ArrayList<Filter>		_filters				= null;
	private ArrayList<FilterItem>	_filterItems			= null;
	private int						_subMenuSelectedIndex	= -1;

	public ProductGridFilterMenu(Context ctx, HSNMenuItem menuItem, RefinementChangeListener refinementChangeListener)
	{
		super(ctx, menuItem, refinementChangeListener, false, false);
	}

	@Override
	protected void subMenuHandleBack()
	{
		// Handle any special back button instructions.
		if (_filters == null)
			super.subMenuRefresh2();
	}
	
	@Override
	protected boolean processMenuItem(String selectedMenuText, int selectedIndex)
	{
		// Handle any special menu item click instructions.
		if (_filters == null && selectedIndex >= 0)
		{
			// An index past the item list does nothing but is still reported as handled.
			if (selectedIndex <= _filterItems.size() - 1)
			{
				Intent refinementIntent = this.getRefinementChangeListener().getIntent();
				RefinementIntentHelper intentHelper = new RefinementIntentHelper(refinementIntent);
				intentHelper.setFilter1(HSNPrefsRefinement.getFilter1());
				// Strips the " (count)" suffix that getMenuItems adds, e.g. "Red (12)" becomes
				// "Red". It cuts at the last "(", so a name with its own "(" stays whole.
				intentHelper.setFilter2(selectedMenuText.substring(0, selectedMenuText.lastIndexOf("(")).trim()); // Format is "name (count)"
				intentHelper.setRefinement(_filterItems.get(selectedIndex).getRefinement());
				// A new refinement always starts from the first page.
				intentHelper.setCurrentPageNumber(1);

				// -- Trigger the refinement change function.
				this.getRefinementChangeListener().onRefinementChange(refinementIntent);
			}
		}
		else
		{
			// At the topic level menu now, save indication of which submenu was selected so its filter items are listed next.
			_subMenuSelectedIndex = selectedIndex;

			// Save the selected filter category; it is passed as filter1 when a filter item is picked.
			HSNPrefsRefinement.setFilter1(selectedMenuText);
			super.subMenuRefresh2();
		}

		return true;
	}

	@Override
	protected int getLastSavedSelectedIndex()
	{
		// No selected index is kept for this menu.
		return -1;
	}

	@Override
	protected String getNonDefaultItemSelected()
	{
		// Returns descriptive text of current selection, assuming it is not the default.
		return "";
	}

	@Override
	protected ArrayList<String> getMenuItems()
	{
		// Method must return the list of menu items.
		ArrayList<String> filterMenu = new ArrayList<String>();

		// Categories are shown when none are loaded or none was chosen; they are fetched fresh
		// from the listener each time.
		if (_filters == null || _subMenuSelectedIndex < 0)
		{
			// Get list of filters from refinement listener.
			_filters = this.getRefinementChangeListener().getFilters();
			if (_filters != null)
			{
				for (Filter filter : _filters)
					filterMenu.add(filter.getFilterName());
			}
		}
		else
		{
			// An out-of-range category index yields an empty list but still resets the state
			// below.
			if (_filters.size() > 0 && _subMenuSelectedIndex <= _filters.size() - 1)
			{
				// Display list of filter items for selected filter.
				_filterItems = (ArrayList<FilterItem>)_filters.get(_subMenuSelectedIndex).getFilterItems();
				for (FilterItem filterItem : _filterItems)
					filterMenu.add(String.format("%s (%s)", filterItem.getName(), filterItem.getProductCount()));
			}
			// Resetting makes the next build show categories again and the next click count as an
			// item pick.
			_filters = null;
			_subMenuSelectedIndex = -1;
		}

		return filterMenu;
	}
}
