/*
 * Checks the stored caption settings. setTextSize stores a size that getTextSizeInDP reads back as
 * a scale, including a size given by name and an unknown size. Colours that were never chosen give
 * white text on black.
 */
package com.zennetor.android.library.exoplayer;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExoPlayerHelperTest {

    /**
     * Robolectric gives each test a fresh application, so no caption setting is stored when a test
     * begins.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theCaptionTextSizeFollowsTheStoredSizeInAnyCaseAndFallsBackToNormal() {
        // With nothing stored the scale is 1.0, and large and small give 1.5 and 0.5.
        assertEquals(1.0f, ExoPlayerHelper.getTextSizeInDP(context), 0f);
        ExoPlayerHelper.setTextSize(context, ExoPlayerHelper.TEXT_SIZE_LARGE);
        assertEquals(1.5f, ExoPlayerHelper.getTextSizeInDP(context), 0f);
        // A size stored as the constant's name in text still maps to the small scale.
        ExoPlayerHelper.setTextSize(context, "TEXT_SIZE_SMALL");
        assertEquals(0.5f, ExoPlayerHelper.getTextSizeInDP(context), 0f);
        // An unknown size falls back to the normal 1.0 instead of failing.
        ExoPlayerHelper.setTextSize(context, "huge");
        assertEquals(1.0f, ExoPlayerHelper.getTextSizeInDP(context), 0f);
    }

    @Test
    public void captionColorsNeverChosenAreWhiteTextOnBlack() {
        assertEquals(Color.WHITE, ExoPlayerHelper.getForeGroundColor(context));
        assertEquals(Color.BLACK, ExoPlayerHelper.getBackGroundColor(context));
    }
}
