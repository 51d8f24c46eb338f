/*
 * Reuses the watch screen but switches the player to full screen right after creation, and closes
 * itself when the user leaves full screen.
 */
package com.zennetor.android.library.activities.tablet;

import android.os.Bundle;

/**
 * Video on the whole screen on tablets: the live stream of the intent's network, as the watch
 * screen plays it, shown full screen. Leaving full screen closes it.
 */
public class TabletVideoFullScreenAct extends TabletWatchViewActNew {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// _playerLayout already exists here, because the parent's onCreate created it.
		_playerLayout.fullScreen(true);
	}

	@Override
	public void onFullScreenBtnClick(boolean isFullscreen) {
		super.onFullScreenBtnClick(isFullscreen);
		if (!isFullscreen) {
			finish();
		}
	}
}
