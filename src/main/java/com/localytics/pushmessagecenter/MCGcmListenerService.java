package com.localytics.pushmessagecenter;

import android.os.Bundle;
import android.util.Log;

import com.localytics.android.GcmListenerService;

/**
 * Service to forward the data to Message Center's handleNotificationReceived
 * before passing it on to {@link com.localytics.android.GcmListenerService}
 */
@SuppressWarnings("WeakerAccess")
public class MCGcmListenerService extends GcmListenerService
{
    @Override
    public void onMessageReceived(String from, Bundle data)
    {
        // If integration or message center handling throws, the parent handler is skipped. The
        // exception is logged and never leaves the service.
        try
        {
            // This runs on every message, so integration must tolerate repeated calls.
            MessageCenter.integrate(getApplicationContext());
            MessageCenter.handleNotificationReceived(data);

            //forward to the parent GcmListenerService
            super.onMessageReceived(from, data);
        }
        catch (Exception e)
        {
            Log.e(Constants.LOG_TAG, "Failed to receive notification", e);
        }
    }
}
