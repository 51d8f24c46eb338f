// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.text): the caption view; with nothing
// decoded there are no cues, and it draws nothing.
package com.google.android.exoplayer.text;

import android.content.Context;
import android.view.View;

import java.util.List;

public final class SubtitleLayout extends View {

    public static final float DEFAULT_TEXT_SIZE_FRACTION = 0.0533f;

    public SubtitleLayout(Context context) {
        super(context);
    }

    public void setStyle(CaptionStyleCompat style) {
    }

    public void setFractionalTextSize(float fractionOfHeight) {
    }

    /**
     * The cues are ignored here, whereas ExoPlayer's layout draws them.
     */
    public void setCues(List<Cue> cues) {
    }
}
