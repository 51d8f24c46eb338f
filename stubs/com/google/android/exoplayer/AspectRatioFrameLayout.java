// Stand-in for ExoPlayer r1 (com.google.android.exoplayer): the video frame; it keeps the size its
// parent gives it, whatever the aspect ratio.
package com.google.android.exoplayer;

import android.content.Context;
import android.widget.FrameLayout;

public final class AspectRatioFrameLayout extends FrameLayout {

    public AspectRatioFrameLayout(Context context) {
        super(context);
    }

    public void setAspectRatio(float widthHeightRatio) {
    }
}
