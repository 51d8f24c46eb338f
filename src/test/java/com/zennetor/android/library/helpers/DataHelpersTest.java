/*
 * Exercises data helpers against the stub server: favourites loaded and toggled, promo and email
 * requests, show reminders scheduled as alarms that post a notification, and a health menu
 * reloaded after a failed first request. The network calls are asynchronous, so the tests poll
 * with waitFor. The API URL preference is switched to aim one request at a place where nothing
 * answers.
 */
package com.zennetor.android.library.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.preference.PreferenceManager;

import com.android.volley.Response;
import com.zennetor.android.library.helpers.favs.HSNFavorites;
import com.zennetor.android.library.helpers.prefs.HSNPrefsUrl;
import com.zennetor.android.library.helpers.progguide.HSNProgGuide;
import com.zennetor.android.library.loaders.volley.VolleyPromoLoader;
import com.zennetor.android.library.models.favorites.FavoriteProduct;
import com.zennetor.android.library.models.navigation.MenuSection;
import com.zennetor.android.library.models.privatesale.GrabEmailResult;
import com.zennetor.android.library.models.privatesale.ShowEmailPrompt;
import com.zennetor.android.library.models.programguide.TVProgram;
import com.zennetor.android.tablet.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataHelpersTest extends AppTest {

    /**
     * Renders the favourite product ids as a list string, or "[]" while no favourites have loaded.
     */
    private static String ids(HSNFavorites favorites) {
        List<Integer> ids = new ArrayList<>();
        if (favorites.getFavorites() != null) {
            for (FavoriteProduct product : favorites.getFavorites().getFavoriteProducts()) {
                ids.add(product.getProductId());
            }
        }
        return ids.toString();
    }

    @Test
    public void favouritesAreLoadedAndToggledOnTheServer() throws Exception {

        final HSNFavorites favorites = HSNFavorites.getInstance(app);
        favorites.loadHSNFavorites();
        waitFor(() -> ids(favorites).equals("[400141]"));

        // The API call toggles 400123 on the server, and AddFavorite adds it to the local list at
        // once, so both ids show without waiting.
        favorites.AddRemoveFavoriteApi(400123);
        favorites.AddFavorite(400123);
        assertEquals("[400141, 400123]", ids(favorites));
        // 400141 is already a favourite, so toggling it removes it and leaves only 400123.
        favorites.AddRemoveFavoriteApi(400141);
        // The second toggle goes out after the first has answered.
        waitFor(() -> ids(favorites).equals("[400123]"));
    }

    @Test
    public void promoAnswersReachTheirListeners() throws Exception {
        final List<String> answers = new ArrayList<>();
        Response.ErrorListener error = e -> answers.add("error " + e.networkResponse.statusCode);
        // The error listener records the HTTP status of a failed answer, as "error 404" for the
        // unknown promo below.
        VolleyPromoLoader.sendPromoId(app, "PS100", (ShowEmailPrompt p) -> answers.add(p.getShowEmailCapture() + " " + p.getEmailAddress()), error);
        VolleyPromoLoader.sendEmailForPromo(app, "pat@example", "PS100", (GrabEmailResult r) -> answers.add(r.getSuccess() + " " + r.getErrors()[0]), error);
        VolleyPromoLoader.sendPromoId(app, "NONE", (ShowEmailPrompt p) -> answers.add("prompt"), error);
        // The three requests can answer in any order, so all three are awaited and then checked
        // with containsAll.
        waitFor(() -> answers.size() == 3);

        assertTrue(answers.toString(), answers.containsAll(java.util.Arrays.asList("true pat@example.com",
                "false Please enter a valid e-mail address.", "error 404")));
    }

    @Test
    public void aShowReminderIsAnAlarmBeforeTheShowThatPostsANotification() throws Exception {
        TVProgram show = new TVProgram();
        show.setStartTime("2030-01-02T20:00:00");
        show.setTitle("Jewelry Showcase");
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

        HSNProgGuide.setAlarm(show);
        assertTrue(HSNProgGuide.getHasAlarmSet("2030-01-02T20:00:00"));
        // The start time is parsed with the same pattern in the default time zone, which gives the
        // show's instant in milliseconds.
        long showTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse("2030-01-02T20:00:00").getTime();
        // 5 * 60 * 1000 = 300000 ms, so the alarm is due five minutes before the show starts.
        assertEquals(showTime - 5 * 60 * 1000, shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);

        // The alarm's pending intent is unwrapped to its saved intent and handed to the receiver
        // directly, as if the alarm had fired.
        new HSNProgGuide.ReminderReceiver().onReceive(app, shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // Firing the reminder posts one notification and clears the show's alarm flag.
        assertFalse(HSNProgGuide.getHasAlarmSet("2030-01-02T20:00:00"));

        HSNProgGuide.setAlarm(show);
        // Cancelling right after setting removes both the flag and the scheduled alarm.
        HSNProgGuide.cancelAlarm(show);
        assertFalse(HSNProgGuide.getHasAlarmSet("2030-01-02T20:00:00"));
        assertEquals(null, shadowOf(alarms).peekNextScheduledAlarm());
    }

    @Test
    public void aFailedLoadOfTheHealthMenuIsTriedAgainByTheNextScreen() throws Exception {
        LessmanMenuHelper menu = new LessmanMenuHelper();
        // The first load goes to an address where no server answers; the next, to the server.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(HSNPrefsUrl.PREF_API_URL, "http://127.0.0.1:1").commit();
        // This first load fails on the closed port; restoring the URL lets the next call retry.
        menu.LessmanMenuSections(app);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(HSNPrefsUrl.PREF_API_URL, server.getBaseUrl()).commit();

        // Each call returns the sections held at that moment and starts a new load while none have
        // loaded, so polling ends when both sections are there.
        waitFor(() -> menu.LessmanMenuSections(app).size() == 2);
        List<String> names = new ArrayList<>();
        for (MenuSection section : menu.LessmanMenuSections(app)) {
            names.add(section.getName());
        }
        assertEquals("[Health and Fitness, Vitamins & Supplements]", names.toString());
    }
}
