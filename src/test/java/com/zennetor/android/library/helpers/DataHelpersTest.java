package com.zennetor.android.library.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.android.volley.Response;
import com.zennetor.android.library.ScreenTableApp;
import com.zennetor.android.library.helpers.favs.HSNFavorites;
import com.zennetor.android.library.helpers.prefs.HSNPrefsUrl;
import com.zennetor.android.library.helpers.progguide.HSNProgGuide;
import com.zennetor.android.library.interfaces.ErrorCallback;
import com.zennetor.android.library.interfaces.ProductDetailListener;
import com.zennetor.android.library.loaders.volley.VolleyPromoLoader;
import com.zennetor.android.library.models.favorites.FavoriteProduct;
import com.zennetor.android.library.models.privatesale.GrabEmailResult;
import com.zennetor.android.library.models.privatesale.ShowEmailPrompt;
import com.zennetor.android.library.models.products.ProductDetail;
import com.zennetor.android.library.models.programguide.TVProgram;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTableApp.class)
public class DataHelpersTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubApiServer server;

    @Before
    public void setUp() throws Exception {
        server = StubApiServer.start();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(HSNPrefsUrl.PREF_API_URL, server.getBaseUrl()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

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

        favorites.AddRemoveFavoriteApi(400123);
        favorites.AddFavorite(400123);
        assertEquals("[400141, 400123]", ids(favorites));
        favorites.AddRemoveFavoriteApi(400141);
        // The second toggle goes out after the first has answered.
        waitFor(() -> ids(favorites).equals("[400123]"));
    }

    @Test
    public void promoAndProductDetailAnswersReachTheirListeners() throws Exception {
        final List<String> answers = new ArrayList<>();
        Response.ErrorListener error = e -> answers.add("error " + e.networkResponse.statusCode);
        VolleyPromoLoader.sendPromoId(app, "PS100", (ShowEmailPrompt p) -> answers.add(p.getShowEmailCapture() + " " + p.getEmailAddress()), error);
        VolleyPromoLoader.sendEmailForPromo(app, "pat@example", "PS100", (GrabEmailResult r) -> answers.add(r.getSuccess() + " " + r.getErrors()[0]), error);
        VolleyPromoLoader.sendPromoId(app, "NONE", (ShowEmailPrompt p) -> answers.add("prompt"), error);
        ProductDetailListener detailListener = new ProductDetailListener() {
            @Override public void onShowDataErrorDialog(ErrorCallback callback, String description) { answers.add("data error"); }
            @Override public void onHandleNetworkError() { answers.add("network error"); }
            @Override public void onProductDetailDone(ProductDetail detail) { answers.add("images " + detail.getImages().get(0).getName()); }
        };
        ProductHlpr.getProductDetail(app, 400123, detailListener);
        waitFor(() -> answers.size() == 4);
        ProductHlpr.getProductDetail(app, 1, detailListener);
        waitFor(() -> answers.size() == 5);

        assertTrue(answers.toString(), answers.containsAll(java.util.Arrays.asList("true pat@example.com",
                "false Please enter a valid e-mail address.", "error 404", "images 400123.jpg")));
        assertEquals("network error", answers.get(4));
    }

    @Test
    public void aShowReminderIsAnAlarmBeforeTheShowThatPostsANotification() throws Exception {
        TVProgram show = new TVProgram();
        show.setStartTime("2030-01-02T20:00:00");
        show.setTitle("Jewelry Showcase");
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

        HSNProgGuide.setAlarm(show);
        assertTrue(HSNProgGuide.getHasAlarmSet("2030-01-02T20:00:00"));
        long showTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse("2030-01-02T20:00:00").getTime();
        assertEquals(showTime - 5 * 60 * 1000, shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);

        new HSNProgGuide.ReminderReceiver().onReceive(app, shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertFalse(HSNProgGuide.getHasAlarmSet("2030-01-02T20:00:00"));

        HSNProgGuide.setAlarm(show);
        HSNProgGuide.cancelAlarm(show);
        assertFalse(HSNProgGuide.getHasAlarmSet("2030-01-02T20:00:00"));
        assertEquals(null, shadowOf(alarms).peekNextScheduledAlarm());
    }
}
