/*
 * Keeps the attaching activity in mActivity, so subclasses have a context from onAttach on.
 */
package com.zennetor.android.library.activities.fragments;

import android.app.Activity;
import android.app.Fragment;

/**
 * Base of the app's fragments: keeps the host activity from the moment the fragment is attached.
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * Null before onAttach; nothing here clears it on detach.
	 */
	protected Activity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}
}
