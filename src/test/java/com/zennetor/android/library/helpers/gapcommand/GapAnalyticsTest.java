package com.zennetor.android.library.helpers.gapcommand;

import static org.junit.Assert.assertEquals;

import com.localytics.android.AnalyticsListener;
import com.localytics.android.Localytics;
import com.zennetor.android.library.helpers.gapcommand.gapevent.GapEventHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class GapAnalyticsTest {

    private static String[] gap(String path, String json) throws Exception {
        return (path + URLEncoder.encode(json, "UTF-8")).split("/");
    }

    @Test
    public void gapCommandsAndEventsReachTheLocalyticsEventsTheyName() throws Exception {
        final List<String> tagged = new ArrayList<>();
        Localytics.setAnalyticsListener(new AnalyticsListener() {
            @Override public void localyticsDidTagEvent(String event, Map<String, String> attributes, long value) {
                tagged.add(event + " " + (attributes == null ? "-" : new TreeMap<>(attributes)) + " " + value);
            }
            @Override public void localyticsSessionWillOpen(boolean firstEver, boolean firstSession, boolean upgrade) { }
            @Override public void localyticsSessionDidOpen(boolean firstEver, boolean firstSession, boolean upgrade) { }
            @Override public void localyticsSessionWillClose() { }
        });
        final List<String> nextUrls = new ArrayList<>();

        // Commands: the event name and its attributes follow the command, one later after a goto.
        GapCommandHelper.handleTagLocalytics(gap("gap://taglocalytics/product%20viewed/", "{\"Name\":\"Ring\"}"), false);
        GapCommandHelper.handleTagLocalytics(gap("gap://goto/next/completed%20checkout/", "{\"Subtotal\":\"25\",\"Total Item Count\":\"2\"}"), true);
        // Events: their payload carries the product or customer, and the page to load next.
        new GapEventHelper(gap("gap://event/add%20to%20bag/", "{\"SingleProduct\":{\"ProductId\":5,\"Price\":9.5,\"Quantity\":2},\"NextUrl\":\"/bag\"}"),
                (url, event) -> nextUrls.add(event + " " + url));
        new GapEventHelper(gap("gap://event/completed%20checkout/", "{\"OrderId\":77,\"Subtotal\":30.5,\"Products\":[{\"ProductId\":5,\"Quantity\":2},{\"MatrixId\":6}]}"),
                (url, event) -> nextUrls.add(event + " " + url));
        new GapEventHelper(gap("gap://event/registered/", "{\"CustomerId\":\"C1\",\"Email\":\"a@b.test\",\"NextUrl\":\"/welcome\"}"),
                (url, event) -> nextUrls.add(event + " " + url));
        new GapEventHelper(gap("gap://event/unknown/", "{\"NextUrl\":\"/x\"}"), (url, event) -> nextUrls.add(event + " " + url));

        assertEquals(Arrays.asList(
                "product viewed {Name=Ring} 0",
                "completed checkout {Subtotal=25, Total Item Count=2} 2500",
                "add to bag {Price=9.5, Product ID=5, Quantity=2, Regular Price=9.5} 0",
                "completed checkout {Order ID=77, Subtotal=30.5, Total Item Count=3} 3050",
                "registered - 0"), tagged);
        assertEquals(Arrays.asList("add to bag /bag", "registered /welcome"), nextUrls);
    }
}
