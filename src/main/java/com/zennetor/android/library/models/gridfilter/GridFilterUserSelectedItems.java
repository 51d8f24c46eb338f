/*
 * Declares a model holding two private strings, a sort value and a filter term.
 */
package com.zennetor.android.library.models.gridfilter;

public class GridFilterUserSelectedItems
{
	private String SelectedSortValue;
	private String SelectedFilterTerm;
}
