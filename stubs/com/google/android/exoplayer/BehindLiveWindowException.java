// Stand-in for ExoPlayer r1 (com.google.android.exoplayer): the live window moved past the
// playback position.
package com.google.android.exoplayer;

import java.io.IOException;

public final class BehindLiveWindowException extends IOException {
}
