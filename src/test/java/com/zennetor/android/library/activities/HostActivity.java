package com.zennetor.android.library.activities;

import android.os.Bundle;

import com.zennetor.android.library.R;

/**
 * The screen with the drawer that hosts a fragment under test in its content frame.
 */
public class HostActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nav_drawer);
	}

	@Override
	protected void attachViews() {
	}
}
