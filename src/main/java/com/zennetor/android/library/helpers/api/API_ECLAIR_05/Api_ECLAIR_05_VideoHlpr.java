/*
 * For ECLAIR and later, VideoHlpr's pause and seek questions are answered by the VideoView itself,
 * and live video is reported as supported.
 */
package com.zennetor.android.library.helpers.api.API_ECLAIR_05;

import android.widget.VideoView;

import com.zennetor.android.library.helpers.api.VideoHlpr;

public class Api_ECLAIR_05_VideoHlpr extends VideoHlpr {

	@Override
	public boolean canPause(VideoView videoView) {
		return videoView.canPause();
	}

	@Override
	public boolean canSeekForward(VideoView videoView) {
		return videoView.canSeekForward();
	}

	/**
	 * ECLAIR and later play live (HLS) streams.
	 */
	@Override
	public boolean supportsLiveVideo() {
		return true;
	}
}
