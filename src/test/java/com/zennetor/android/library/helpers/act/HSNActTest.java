/*
 * Checks that HSNAct counts a new session in the HSNAct::SESSION_COUNT preference only when more
 * than thirty minutes pass between calls to handleSessionCountTimeout. The test advances the
 * paused main looper's clock by 29, 29 and 31 minutes between four calls, and expects the listener
 * to run on every call.
 */
package com.zennetor.android.library.helpers.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.zennetor.android.library.helpers.base.HSNBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HSNActTest {

    @Test
    public void aNewSessionIsCountedOnlyAfterThirtyIdleMinutes() {
        Application app = RuntimeEnvironment.getApplication();
        HSNBase.init(app);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // A one-element array, because the lambda may only capture effectively final locals but
        // may still change an array's element.
        final int[] done = {0};
        HSNAct.SessionListener listener = () -> done[0]++;

        HSNAct.handleSessionCountTimeout(listener);
        // The baseline is read after the first call, so the test does not depend on whether that
        // first call counted a session.
        int sessions = prefs.getInt("HSNAct::SESSION_COUNT", 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
        HSNAct.handleSessionCountTimeout(listener);
        assertEquals(sessions, prefs.getInt("HSNAct::SESSION_COUNT", 0));

        // The 29 minutes count from the last resume, not from the start of the session.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
        HSNAct.handleSessionCountTimeout(listener);
        assertEquals(sessions, prefs.getInt("HSNAct::SESSION_COUNT", 0));

        // 31 minutes is the first gap over thirty, so only this call adds one. The earlier 58
        // minutes in total never did, because each gap was 29.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        HSNAct.handleSessionCountTimeout(listener);
        assertEquals(sessions + 1, prefs.getInt("HSNAct::SESSION_COUNT", 0));
        assertEquals(4, done[0]);
    }
}
