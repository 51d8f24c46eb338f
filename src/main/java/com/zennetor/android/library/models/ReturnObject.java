package com.zennetor.android.library.models;

/**
 * One option row of the navigation drawer's drill-down list.
 */
public class ReturnObject {

	/** The option's label. */
	public String name;

	/** With hasSubMenus unset, marks the option as a last (leaf) section. */
	public boolean isLink;

	/** Set on the first option when the group positions are shifted by one. */
	public boolean shiftsGroupPositions;

	/** See isLink. */
	public boolean hasSubMenus;
}
