/*
 * Counts the department links in the intent and shows that number as one line of text in the
 * drawer's content frame.
 */
package com.zennetor.android.library.activities.tablet;

import android.os.Bundle;
import android.view.ViewGroup;

import com.zennetor.android.library.R;
import com.zennetor.android.library.activities.BaseActivity;
import com.zennetor.android.library.intents.DepartmentsLinkIntentHelper;
import com.zennetor.android.library.models.pagelayout.BreadBoxLink;
import com.zennetor.android.library.widgets.text.SansTextView;

import java.util.ArrayList;

/**
 * The departments list on tablets, with the drawer: the department links that the intent carries.
 * The links hold no data that could be shown, so the screen tells how many there are.
 */
public class TabletDeptsListAct extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nav_drawer);
	}

	@Override
	protected void attachViews() {
		// A null list is counted as zero below, so a missing extra still produces text.
		ArrayList<BreadBoxLink> departments = new DepartmentsLinkIntentHelper(getIntent()).getDeparmentsWidget();

		SansTextView text = new SansTextView(this, true);
		text.setTextSize(20);
		// With 12 links the text reads "Departments: 12 links".
		text.setText(String.format("Departments: %d links", departments == null ? 0 : departments.size()));
		((ViewGroup) findViewById(R.id.content_frame)).addView(text);
	}
}
