/*
 * Shows every sort type as a popup menu and applies the chosen one by handing a changed intent to
 * the refinement listener. The listener's current intent is also read to pick the highlighted
 * entry and to build a summary of the current sort.
 */
package com.zennetor.android.library.widgets.productgrid;

import android.content.Context;
import android.content.Intent;

import com.zennetor.android.library.enumerator.ProductGridSortType;
import com.zennetor.android.library.intents.RefinementIntentHelper;
import com.zennetor.android.library.interfaces.RefinementChangeListener;
import com.zennetor.android.library.widgets.navigation.HSNMenuItem;

import java.util.ArrayList;

public class ProductGridSortMenuWidget extends ProductGridPopupWidget
{
	public ProductGridSortMenuWidget(Context ctx, HSNMenuItem menuItem, RefinementChangeListener changeListener)
	{
		super(ctx, menuItem, changeListener, true, true);
	}
	
	@Override
	public boolean processMenuItem(String selectedMenuText, int selectedIndex)
	{
		// Handle any special menu item click instructions.

		Intent newIntent = (Intent)getRefinementChangeListener().getIntent().clone();
		// The listener's intent is cloned first, so the new sort type is written into a copy and
		// the current intent is left as it was until onRefinementChange receives the copy.
		RefinementIntentHelper hlp = new RefinementIntentHelper(newIntent);

		// Menu entries are each type's toString, so this conversion back from text must agree with
		// that format.
		ProductGridSortType productGridSortType = ProductGridSortType.fromString(selectedMenuText);
		hlp.setProductGridSortType(productGridSortType);

		getRefinementChangeListener().onRefinementChange(newIntent);

		return true;
	}
	
	@Override
	protected int getLastSavedSelectedIndex()
	{
		// Returns the index of the last item selected.
		Intent refinementIntent = this.getRefinementChangeListener().getIntent();
		RefinementIntentHelper hlp = new RefinementIntentHelper(refinementIntent);
		// The type's getValue is used directly as the menu index. It must therefore equal that
		// type's position in values(), which is the order getMenuItems lists them in.
		return hlp.getProductGridSortType().getValue();
	}
	
	@Override
	protected ArrayList<String> getMenuItems()
	{
		// Method must return the list of menu items.
		ArrayList<String> menuItems = new ArrayList<String>();

		// values() returns the types in declaration order, which fixes the order of the menu
		// entries.
		for (ProductGridSortType productGridSortType : ProductGridSortType.values())
			menuItems.add(productGridSortType.toString());
		
		return menuItems;
	}

	@Override
	protected String getNonDefaultItemSelected()
	{
		Intent refinementIntent = getRefinementChangeListener().getIntent();
		RefinementIntentHelper hlp = new RefinementIntentHelper(refinementIntent);
		ProductGridSortType productGridSortType = hlp.getProductGridSortType();

		// If the current type's toString is "Price", this returns "SORT : Price".
		return String.format("SORT : %s", productGridSortType.toString());
	}
}
