/*
 * Sends one Tag Manager metric event per action in the grid's Filter & Sort popup, all under one
 * category. The action names the kind of control (button, filter or sort), and the label names
 * which control it was or the display name the user picked.
 */
package com.zennetor.android.library.helpers.gridfilter;

import android.content.Context;

import com.zennetor.android.library.helpers.googletagmanager.GoogleTagManagerHelper;

/**
 * Tag Manager events of the grid's Filter & Sort popup: one metric event per button.
 */
public class GridFilterGTMTaggingHelper {

	private static final String CATEGORY = "RE:grid filter";

	public static void gridFilterButtonClick(Context context) {
		GoogleTagManagerHelper.trackEvent(context, CATEGORY, "button", "filter & sort");
	}

	public static void buttonCancelClicked(Context context) {
		GoogleTagManagerHelper.trackEvent(context, CATEGORY, "button", "cancel");
	}

	public static void buttonClearAllClicked(Context context) {
		GoogleTagManagerHelper.trackEvent(context, CATEGORY, "button", "clear all");
	}

	public static void buttonApplyClick(Context context) {
		GoogleTagManagerHelper.trackEvent(context, CATEGORY, "button", "apply");
	}

	/**
	 * The label is the filter's display name as shown, so the tracked label changes whenever that
	 * text does.
	 */
	public static void filterSelected(Context context, String filterDisplayName) {
		GoogleTagManagerHelper.trackEvent(context, CATEGORY, "filter", filterDisplayName);
	}

	public static void buttonSortSelected(Context context, String sortDisplayName) {
		GoogleTagManagerHelper.trackEvent(context, CATEGORY, "sort", sortDisplayName);
	}

	public static void buttonFilterDone(Context context) {
		GoogleTagManagerHelper.trackEvent(context, CATEGORY, "button", "done");
	}

	/**
	 * Backing out of the sort list or the filter list is a "back" label under that list's own
	 * action, not a button event.
	 */
	public static void sortCancel(Context context) {
		GoogleTagManagerHelper.trackEvent(context, CATEGORY, "sort", "back");
	}

	public static void filterCancel(Context context) {
		GoogleTagManagerHelper.trackEvent(context, CATEGORY, "filter", "back");
	}
}
