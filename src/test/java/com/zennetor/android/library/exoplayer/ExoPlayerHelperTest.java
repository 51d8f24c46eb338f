package com.zennetor.android.library.exoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExoPlayerHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void captionSettingsAreKeptInThePreferences() {
        assertFalse(ExoPlayerHelper.getCaptionSettings(context));
        assertEquals(1.0f, ExoPlayerHelper.getTextSizeInDP(context), 0f);

        ExoPlayerHelper.setCaptionSettings(context, true);
        ExoPlayerHelper.setTextSize(context, ExoPlayerHelper.TEXT_SIZE_LARGE);
        ExoPlayerHelper.setBackGroundColor(context, Color.BLACK);

        assertTrue(ExoPlayerHelper.getCaptionSettings(context));
        assertEquals(1.5f, ExoPlayerHelper.getTextSizeInDP(context), 0f);
        assertEquals(Color.BLACK, ExoPlayerHelper.getBackGroundColor(context));
        assertEquals(Color.WHITE, ExoPlayerHelper.getForeGroundColor(context));
    }

    @Test
    public void unknownTextSizeFallsBackToNormal() {
        ExoPlayerHelper.setTextSize(context, "huge");
        assertEquals(1.0f, ExoPlayerHelper.getTextSizeInDP(context), 0f);
        ExoPlayerHelper.setTextSize(context, "TEXT_SIZE_SMALL");
        assertEquals(0.5f, ExoPlayerHelper.getTextSizeInDP(context), 0f);
    }
}
