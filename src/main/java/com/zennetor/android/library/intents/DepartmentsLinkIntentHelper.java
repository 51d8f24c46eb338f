/*
 * Passes the departments screen its BreadBoxLink list as one serializable extra: the sender calls
 * setDeparmentsWidget and the receiver calls getDeparmentsWidget.
 */
package com.zennetor.android.library.intents;

import android.content.Intent;

import com.zennetor.android.library.models.pagelayout.BreadBoxLink;

import java.util.ArrayList;

/**
 * Extras of the departments list screen.
 */
public class DepartmentsLinkIntentHelper extends BaseIntentHelper {
	private static final String DEPARTMENTSLINK_INTENT_CONSTANT_DEPARTMENTS = "DEPARTMENTSLINK::IC::DEPARTMENTS";

	public DepartmentsLinkIntentHelper(Intent intent) {
		super(intent);
	}

	public void setDeparmentsWidget(ArrayList<BreadBoxLink> breadBoxLinks) {
		getIntent().putExtra(DEPARTMENTSLINK_INTENT_CONSTANT_DEPARTMENTS, breadBoxLinks);
	}

	/**
	 * The department links to list, or null when none were set.
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<BreadBoxLink> getDeparmentsWidget() {
		// Any other object type under this key fails the cast with a ClassCastException, while an
		// ArrayList holding other elements fails only later, when an element is used.
		return (ArrayList<BreadBoxLink>) getIntent().getSerializableExtra(DEPARTMENTSLINK_INTENT_CONSTANT_DEPARTMENTS);
	}
}
