package com.zennetor.android.library.models;

/**
 * One option row of the navigation drawer's drill-down list.
 */
public class ReturnObject {

	/** The option's label. */
	public String Value1;

	/** With Value13 unset, marks the option as a last (leaf) section. */
	public boolean Value11;

	/** Set on the first option when the group positions are shifted by one. */
	public boolean Value12;

	/** See Value11. */
	public boolean Value13;
}
