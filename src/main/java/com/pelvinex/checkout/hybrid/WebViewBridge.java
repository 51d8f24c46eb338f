/*
 * Connects a host WebView's JavaScript to the native checkout flow. The constructor registers this
 * object as a JavaScript interface. The page first calls configureVisaCheckoutPlugin, which keeps
 * its configuration and gets back the stored value and device data. It then calls
 * launchVisaCheckout, which starts CheckoutWebViewActivity with that configuration and a random
 * request id registered in RequestRegistry. Results return through dispatchEvent, which builds a
 * JavaScript call around the data, runs it on the UI thread and clears the active id so that
 * another launch can start.
 */
package com.pelvinex.checkout.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge between the JavaScript of the merchant's WebView and the native checkout flow.
 */

final class WebViewBridge implements NativeCallback {
    /**
     * -1 means no request is in flight. launchVisaCheckout sets it, and the result cases of
     * dispatchEvent reset it. volatile makes writes from the WebView's JavaScript-interface thread
     * visible to other threads.
     */
    private volatile int activeRequestId = -1;
    private WebView webView;
    private Context context;
    /**
     * Null until configureVisaCheckoutPlugin runs; launchVisaCheckout sends whatever value is here
     * at that moment.
     */
    private String pluginConfig;

    private static int seedA = 251;
    private static int opCounter = 0;
    private static int opState = 1;
    private static final byte[] keyBytes = {46, 34, 91, 118, -4, 26, -16, 23, -11, 20, -4, 12, 9, -53, 33, -35, 36, 29, 18, -10, 10, -2, 18, 11, -39, 54, -18, 21, -4, 0, -29, 53, -4, 0, 8, 3, -50, 71, -10, 29, -7, -3, 14, 11, -28, 39, -13, 5, 7, 19, 5, -70, 7, 24, 15, -13, -20, 54, -18, 21, -4, 0, -22, 42, 11, -10, 18, -7, 0, 7, 7, -4, 26, -16, 23, -11, 20, -4, 12, 9, -53, 33, -35, 36, 29, 18, -10, 10, -2, 18, 11, -39, 54, -18, 21, -4, 0, -29, 53, -4, 0, 8, 3, -50, 71, -10, 29, -7, -3, 14, 11, -44, 35, 18, -6, 7, 12, -63, -4, 26, -16, 23, -11, 20, -4, 12, 9, -53, 33, -35, 36, 29, 18, -10, 10, -2, 18, 11, -39, 54, -18, 21, -4, 0, -29, 53, -4, 0, 8, 3, -50, 63, -2, 18, -5, 13, -2, -29, 35, 22, -9, -30, 54, 7, -71, 4, -10, 29, -7, -3, 14, 11, -16, 15, 10, -3, 14, -11, 8, 24, -2, -5, 13, -2, -1, 17, -1, 25, 3, 22, -9, -30, 54, 7, -4, 26, -16, 23, -11, 20, -4, 12, 9, -53, 33, -35, 36, 29, 18, -10, 10, -2, 18, 11, -39, 54, -18, 21, -4, 0, -29, 53, -4, 0, 8, 3, -50, 56, 10, 19, -10, 18, -36, 42, 0, 16, -6, -3, 16, 2, 22, -16, -56, 1, 14, -9, 7, 10, -19, 20, 18, 6, -5, 11, 4, 6, 10, -6, 2, 8, -1, 3, 24, -6, 11, 4, -10, 15, 0, 0, 8, 24, -2, -5, 13, -2, -1, 17, -1, 25, 3, 18, -20, 35, -9, -26, 40, 10, -2, 3, 18, 3, 7, -4, 10, 11, -4, 26, -16, 23, -11, 20, -4, 12, 9, -53, 33, -35, 36, 29, 18, -10, 10, -2, 18, 11, -39, 54, -18, 21, -4, 0, -29, 53, -4, 0, 8, 3, -50, 71, -10, 29, -7, -3, 14, 11, -42, 50, 5, 2, 8, -69};

    /** Constructor, initializes context, webView */
    public WebViewBridge(WebView webView) {
        this.context = webView.getContext();
        this.webView = webView;
        // With seedA 251, 251 & 52 gives 48, so s is 48 and s - 1 is 47; the interface name
        // decoded below is 50 - 31 = 19 bytes long.
        short s = (short) (seedA & 52);
        // Only the @JavascriptInterface methods are exposed to the page, under the decoded name,
        // and the name becomes available after the page next loads.
        webView.addJavascriptInterface(this, decodeString((short) 31, s, (byte) (s - 1)));
    }


    /**
     * Handles results from the native checkout and passes them on to the page's JavaScript.
     */
    @Override
    public final void dispatchEvent(int type, String data) {
        // Each known type chooses a script prefix and puts the data between that prefix and a
        // closing suffix; unknown types are ignored and leave activeRequestId unchanged.
        switch (type) {
            case 4928:
                CheckoutPrefs cp = new CheckoutPrefs(context);
                // Empty string if nothing was stored, so the script is still built with an empty
                // middle.
                String profileId = cp.getValue();
                // WebView calls must run on the UI thread, hence runOnUiThread; the cast requires
                // the WebView's context to be an Activity.
                String js1 = decodeString((byte) keyBytes[243], (short) (keyBytes[243] | 112), (byte) (seedA & 327)) + profileId + decodeString((byte) (seedA & 52), (short) ((seedA & 52) - 1), (byte) keyBytes[29]);
                ((Activity) webView.getContext()).runOnUiThread(new ScriptRunnable(webView, js1));
                // This case does not clear activeRequestId, so a request in flight still blocks
                // new launches.
                break;
            case 3059:
                String js2 = decodeString((byte) keyBytes[239], (short) (keyBytes[239] | 64), (byte) ((keyBytes[239] | 64) + 1)) + data + decodeString((byte) (seedA & 53), (short) ((seedA & 53) | 64), (byte) keyBytes[239]);
                ((Activity) webView.getContext()).runOnUiThread(new ScriptRunnable(webView, js2));
                // Clearing the id lets the next launchVisaCheckout start a new activity.
                activeRequestId = -1;
                break;
            case 9384:
                String js4 = decodeString((byte) keyBytes[243], (short) keyBytes[184], (byte) (keyBytes[184] & 67)) + data + decodeString((byte) (seedA & 53), (short) ((seedA & 53) | 64), (byte) keyBytes[239]);
                ((Activity) webView.getContext()).runOnUiThread(new ScriptRunnable(webView, js4));
                activeRequestId = -1;
                break;
            case 1048:
                String js5 = decodeString((byte) keyBytes[35], (short) (keyBytes[35] | 288), (byte) (seedA & 327)) + data + decodeString((byte) (seedA & 53), (short) ((seedA & 53) | 64), (byte) keyBytes[239]);
                ((Activity) webView.getContext()).runOnUiThread(new ScriptRunnable(webView, js5));
                activeRequestId = -1;
                break;

            default:
                break;
        }
    }

    @JavascriptInterface
    /**
     * Keeps the given plugin configuration and passes the stored value and the
     * device data back to the page.
     */
    public final void configureVisaCheckoutPlugin(String payload) {
        // Stored first, so a later launch uses this payload even if building the reply below
        // fails.
        pluginConfig = payload;
        CheckoutPrefs cp = new CheckoutPrefs(context);
        String profileId = cp.getValue();

        DeviceInfoStore dis = new DeviceInfoStore(context);
        String deviceDataStr = dis.loadData();

        JSONObject json = new JSONObject();
        try {
            json.put(decodeString((byte) (keyBytes[16] + 1), (short) 238, (byte) (seedA & 333)), "");
            json.put(decodeString((byte) (seedA & 47), (short) 183, (byte) 60), profileId);
            // If the stored device data is not valid JSON or lacks the copied field, JSONException
            // skips the rest, and the reply still carries the first two fields.
            JSONObject deviceDataJson = new JSONObject(deviceDataStr);
            json.put(decodeString((byte) keyBytes[14], (short) 275, (byte) 60), deviceDataJson.get(decodeString((byte) keyBytes[14], (short) 275, (byte) 60)));
            int next = opState + 107;
            opCounter = next % 128;
            if (next % 2 != 0) {
            }
        } catch (JSONException e) {
            // the fields put so far are still sent
        }

        // Concatenation inserts the JSON object's text between the decoded prefix and suffix.
        String js = decodeString((byte) keyBytes[29], (short) (keyBytes[29] + 189), (byte) (seedA & 327)) + json + decodeString((byte) (seedA & 53), (short) ((seedA & 53) | 64), (byte) keyBytes[239]);
        ((Activity) webView.getContext()).runOnUiThread(new ScriptRunnable(webView, js));
    }

    @JavascriptInterface
    public final synchronized void launchVisaCheckout() {
        // The id falls in 1..1000. It is drawn before the check, so a call made while a request is
        // active draws an id and discards it.
        Random r = new Random();
        int id = r.nextInt(1000) + 1;

        // Only one launch at a time: any positive id blocks until dispatchEvent resets it to -1,
        // and synchronized stops two concurrent calls from both passing this check.
        if (activeRequestId <= 0) {
            // Registered before the activity starts, so the result can later be routed to this
            // bridge by its id.
            RequestRegistry.register(id, this);
            activeRequestId = id;

            Intent intent = new Intent(context, CheckoutWebViewActivity.class);
            // pluginConfig is sent as it is and may be null if the page never called
            // configureVisaCheckoutPlugin.
            intent.putExtra(decodeString((byte) (seedA & 31), (short) (seedA & 933), (byte) (seedA & 333)), pluginConfig);
            intent.putExtra(decodeString((byte) keyBytes[53], (short) (keyBytes[53] + 226), (byte) keyBytes[37]), activeRequestId);
            context.startActivity(intent);

        }

    }

    /**
     * The output length is 50 - negOffset, so 31 gives 19 bytes. The first byte is xorKey + 39. i2
     * is incremented before use, so the first entry read is keyBytes[keyBytesBaseOff + 5], and
     * each later byte adds the next entry and subtracts 5, wrapping to 8 bits. The result is
     * interned, so equal strings share one instance.
     */
    private static String decodeString(short negOffset, short keyBytesBaseOff, byte xorKey) {
        byte[] decoded = new byte[(50 - negOffset)];
        int i1 = decoded.length - 1;
        int i2 = keyBytesBaseOff + 4;
        int i3 = xorKey + 39;
        int i4 = 0;
        while (true) {
            decoded[i4] = (byte) i3;
            i2++;
            if (i4 == i1) {
                break;
            }
            i4++;
            i3 = (i3 + keyBytes[i2]) - 5;
            opState = (opCounter + 57) % 128;
        }
        return new String(decoded, 0).intern();
    }
}
