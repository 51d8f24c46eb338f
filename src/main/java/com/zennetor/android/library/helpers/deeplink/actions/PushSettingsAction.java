/*
 * Turns push notifications on for the app when a push-settings deeplink runs. It records the
 * user's choice, registers with Localytics and clears its disabled flag. If the system has
 * notifications blocked for the app, it then opens the app's system settings page so the user can
 * allow them.
 */
package com.zennetor.android.library.helpers.deeplink.actions;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zennetor.android.library.HSNShop;
import com.zennetor.android.library.enumerator.DeeplinkLocation;
import com.zennetor.android.library.helpers.deeplink.Deeplink;
import com.zennetor.android.library.helpers.prefs.HSNPrefsPush;
import com.localytics.android.Localytics;

/**
 * Handler for push settings type deeplinks.
 */
public class PushSettingsAction extends BaseAction {

    public PushSettingsAction(Deeplink deeplink) {
        super(deeplink);
    }

    @Override
    public void execute(Context context, String adId, Boolean fromOffHomePushWithAction, DeeplinkLocation deeplinkLocation) {

        // Determine if the user has turned on push notifications
        NotificationManager notificationManager = (NotificationManager) HSNShop.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        // Read before registering, so it reflects the system setting as found; that value decides
        // below whether the settings page opens.
        boolean areNotificationsEnabled = notificationManager.areNotificationsEnabled();

        // Record that the user wants push notifications, regardless of the system setting
        HSNPrefsPush.setPushUserWants();

        Localytics.registerPush();
        Localytics.setNotificationsDisabled(false);

        // From the splash screen the launching activity is closed first; if context is not an
        // Activity the cast throws and is ignored, and the settings step still runs.
        if (deeplinkLocation == DeeplinkLocation.SplashScreen) {
            try {
                Activity activity = (Activity) context;
                if (activity != null)
                    activity.finish();
            } catch (Exception e) {
                //ignore
            }
        }

        //If not enabled navigate to settings.
        if (!areNotificationsEnabled) {
            Intent intent = new Intent();
            // This string is the action of Settings.ACTION_APPLICATION_DETAILS_SETTINGS, which
            // opens one app's details screen.
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");       //settings-launching intent
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The package URI selects this app's details page.
            Uri uri = Uri.fromParts("package", HSNShop.getApp().getPackageName(), null);
            // NEW_TASK is required because the activity is started from the application context
            // rather than an Activity; the other two flags keep the settings screen out of history
            // and recents.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.setData(uri);

            HSNShop.getApp().startActivity(intent);
        }
    }
}
