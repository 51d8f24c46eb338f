/*
 * Receives the loaded top-level navigation menu, or a bare error signal with no details.
 */
package com.zennetor.android.library.interfaces;

import com.zennetor.android.library.helpers.navigation.TopLevelMenu;

public interface NavigationDataListener {

	void onNavigationDataLoaded(TopLevelMenu menuData);

	void onNavigationDataError();
}
