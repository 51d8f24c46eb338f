/*
 * Application base class that runs HSNShop.init when the app is created and keeps a flag telling
 * whether the app was recently away from the foreground. startActivityTransitionTimer arms a
 * one-shot timer that sets the flag once the transition window passes; stopActivityTransitionTimer
 * cancels it and clears the flag. HSNShop.getDeviceType casts the application to this class, so
 * host apps must extend it and supply the abstract values.
 */
package com.zennetor.android.library;

import android.app.Application;

import com.zennetor.android.library.enumerator.DeviceType;
import com.zennetor.android.library.helpers.act.HSNAct;

import java.util.Timer;
import java.util.TimerTask;

public abstract class HSNShopApp2 extends Application
{

    private final long MAX_ACTIVITY_TRANSITION_TIME_MS = 10000;

    private Timer mActivityTransitionTimer;
    private TimerTask mActivityTransitionTimerTask;
    /**
     * Starts true, so the first check after launch reads as coming from the background.
     */
    private boolean _wasInBackground = true;

    @Override
    public void onCreate()
    {
        super.onCreate();
        HSNShop.init(this);

    }

    public abstract HSNAct.AppNewActivityListener getAppNewActivityListener2();
    public abstract DeviceType getDeviceType2();
    public abstract String getPGActivityClassName2();
    public abstract String getSearchSuggestionProviderAuthority2();
    public abstract String getFullScreenVideoActivityClassName2();

    public void startActivityTransitionTimer()
    {
        this.mActivityTransitionTimer = new Timer();
        this.mActivityTransitionTimerTask = new TimerTask()
        {
            public void run()
            {
                _wasInBackground = true;
            }
        };

        // If stop is not called within 10000 ms, the task marks the app as backgrounded.
        this.mActivityTransitionTimer.schedule(mActivityTransitionTimerTask, MAX_ACTIVITY_TRANSITION_TIME_MS);
    }

    public void stopActivityTransitionTimer()
    {
        if (this.mActivityTransitionTimerTask != null)
        {
            this.mActivityTransitionTimerTask.cancel();
        }

        if (this.mActivityTransitionTimer != null)
        {
            this.mActivityTransitionTimer.cancel();
        }

        _wasInBackground = false;
    }

    public boolean wasInBackground() {
        return _wasInBackground;
    }
}
