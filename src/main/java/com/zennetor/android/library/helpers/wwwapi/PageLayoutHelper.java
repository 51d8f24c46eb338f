/*
 * A single static getter hands out the fixed take count, so callers never read the constant
 * directly.
 */
package com.zennetor.android.library.helpers.wwwapi;

/**
 * Paging of the page layout API.
 */
public class PageLayoutHelper
{
	/**
	 * Products asked for in the first request of a grid.
	 */
	private static final int API_TAKE_VALUE = 24;

	public static int getAPITakeValue()
	{
		return API_TAKE_VALUE;
	}
}
