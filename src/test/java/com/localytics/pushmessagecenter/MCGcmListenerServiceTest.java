/*
 * Sends two message-center pushes through the listener service, one plain and one whose creative
 * type is "control". It then checks that only the plain one is kept and that a refresh passes it
 * to a listener. The stored campaigns are read on a single worker thread with a bounded wait. The
 * refresh result arrives through the main looper, so the test idles that looper in a bounded
 * polling loop until the listener has filled its list.
 */
package com.localytics.pushmessagecenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MCGcmListenerServiceTest {

    /**
     * Builds a payload flagged for the message center with a title, a summary and a creative type;
     * a null type is stored as an ordinary campaign, while "control" is dropped.
     */
    private static Bundle push(String title, String creativeType) {
        Bundle data = new Bundle();
        data.putString("message_center", "1");
        data.putString("ll_title", title);
        data.putString("message", "Today only");
        data.putString("t", creativeType);
        // The expiration is now plus 2 * 86400000 ms, that is 48 hours, formatted to the day; any
        // time today gives a date two days ahead, so it always lies in the future.
        data.putString("ll_mc_expiration_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 2 * 86400000L)));
        return data;
    }

    @Test
    public void storesAMessageCenterPushButNotAControlOneAndARefreshHandsItToTheListener() throws Exception {
        MCGcmListenerService service = Robolectric.buildService(MCGcmListenerService.class).create().get();
        service.onMessageReceived("sender", push("Big sale", null));
        service.onMessageReceived("sender", push("Control", "control"));

        // MessageCenter refuses to block the main thread, so the campaigns are read from another.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // The ten-second bound on get makes a stuck read fail with a TimeoutException instead of
        // hanging the test run.
        List<MCPushCampaign> campaigns = executor.submit(new Callable<List<MCPushCampaign>>() {
            @Override
            public List<MCPushCampaign> call() {
                return MessageCenter.getPushCampaigns();
            }
        }).get(10, TimeUnit.SECONDS);
        // Shutting the executor down lets its thread end once the single task is done.
        executor.shutdown();

        // Only the "Big sale" push counts; the control push sent just before must have left no
        // campaign behind.
        assertEquals(1, campaigns.size());
        assertEquals("Big sale", campaigns.get(0).getTitle());
        assertEquals("Today only", campaigns.get(0).getSummary());

        // A refresh hands the stored push to its listener on the main thread.
        final List<MCPushCampaign> refreshed = new ArrayList<MCPushCampaign>();
        MessageCenter.refreshMCPushCampaigns(new MCPushRefreshListener() {
            @Override
            public void localyticsRefreshedPushCampaigns(List<MCPushCampaign> pushCampaigns) {
                refreshed.addAll(pushCampaigns);
            }
        });
        // At most 250 rounds of 20 ms, about five seconds in all; each round runs whatever the
        // main looper has queued, and the loop stops as soon as the listener has added a campaign.
        for (int i = 0; i < 250 && refreshed.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the listener never ran, get(0) throws on the empty list and fails the test.
        assertEquals("Big sale", refreshed.get(0).getTitle());
    }
}
