/*
 * String.format templates for page-layout API paths, each filled with a prefix and then a key; the
 * second puts "ID." before its key.
 */
package com.zennetor.android.library.constants.path;

public class PageLayout
{
	public static final String PAGE_LAYOUT_URL_FORMAT = "%s/api/page-layout/%s";

	public static final String PAGE_LAYOUT_CONTENT_PAGE_URL_FORMAT = "%s/api/page-layout/ID.%s";
}
