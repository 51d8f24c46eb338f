/*
 * Abstract fragment base that gives subclasses a shared account status field, an overridable no-op
 * sign-in list refresh and a required account submenu handler.
 */
package com.zennetor.android.library.activities.fragments;

import com.zennetor.android.library.models.account.AccountStatus;
import com.zennetor.android.library.models.navigation.SubMenu;

public abstract class BaseAccountViewFragment extends BaseFragment {
	// Member Variables
	protected AccountStatus mAccountStatus;

	protected void UpdateSigninListView(boolean clearCookies, int visableGroup){
		//intentionally blank
	}

	protected abstract void processSelection(SubMenu accountSubmenu);

}
