/*
 * Defines the shared HTTP entry points and leaves the transport to SDK-specific subclasses chosen
 * by newInstance. Each public GET, form-pair POST and JSON POST method goes through a private step
 * that encodes spaces in the URL. That step then calls the matching abstract *Api method, so
 * subclasses receive URLs with spaces already replaced. The overloads without noPrintString pass
 * false. Static helpers turn a response stream into a UTF-8 string and build the fixed header map
 * sent with requests.
 */
package com.zennetor.android.library.helpers.api;

import android.os.Build;

import com.zennetor.android.library.HSNShop;
import com.zennetor.android.library.exceptions.PathUrlException;
import com.zennetor.android.library.helpers.api.API_BASE_01.Api_BASE_01_HttpHlpr;
import com.zennetor.android.library.helpers.api.API_GINGERBREAD_09.Api_GINGERBREAD_09_HttpHlpr;
import com.zennetor.android.library.helpers.log.HSNLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.json.JSONObject;

public abstract class HttpHlpr {

    private static final String LOG_TAG = "HttpHlpr";

    /**
     * Both header names carry the same "Android:<version>" value, which getHeaders sets.
     */
    private static final String HSN_NATIVE_APP_HEADER_NAME_VALUE = "HSN-Native";
    private static final String HSN_NATIVE_APP_HEADER_NAME_OLD_VALUE = "Hsnnativeapp";
    private static final String HSN_NATIVE_APP_HEADER_FORMAT = "Android:%s";

    private static final String HSN_DEVICE_TYPE_HEADER_NAME_VALUE = "HSN-Device-Type";
    private static final String HSN_DEVICE_TYPE_HEADER_FORMAT = "Android%s";

    private static final String HSN_SUPPORTS_VIDEO_HEADER_NAME_VALUE = "HSN-Supports-Video";

    private static final String HSN_GAP_CAP_STR = "23";
    private static final String HSN_GAP_CAPABILITIES = "hsn-capabilities";
    private static final String HSN_GAP_CAPABILITIES_STR = "localytics";
    private static final String HSN_GAP_CAPABILITIES_VALUE = "GAP-CAP";
    private static final String HSN_NATIVE_APP_HIDE = "hsn-native-app-hide";
    private static final String HSN_NATIVE_APP_VERSION_NAME_VALUE = "hsn-native-app-version";

    /**
     * Shorthand for closeClient(false); what the boolean changes is decided by the subclass.
     */
    public void closeClient() {
        this.closeClient(false);
    }

    public abstract void closeClient(boolean bDefaultHttpClientOnly);

    protected abstract void closeDefaultHttpClient(HttpClient client);

    public BufferedInputStream getData(String strURL, boolean noPrintString) throws PathUrlException {
        return HttpHlpr.this.httpCallGet(strURL, noPrintString);
    }

    public BufferedInputStream getData(String strURL) throws PathUrlException {
        return HttpHlpr.this.httpCallGet(strURL, false);
    }

    /**
     * Only spaces become %20, and other characters pass through as given. A null URL throws
     * NullPointerException here, before any request is made.
     */
    private BufferedInputStream httpCallGet(String strURL, boolean noPrintString) throws PathUrlException {
        // encode spaces in the URL
        strURL = strURL.replace(" ", "%20");
        return httpCallGetApi(strURL, noPrintString);
    }

    /**
     * Subclasses perform the actual GET; the URL they receive already has its spaces encoded.
     */
    protected abstract BufferedInputStream httpCallGetApi(String strURL, boolean noPrintString)
            throws PathUrlException;

    public BufferedInputStream postDataFormPair(String strURL, List<NameValuePair> listPostMsg,
                                                boolean noPrintString) throws PathUrlException {
        return HttpHlpr.this.httpCallPostFormPair(strURL, listPostMsg, noPrintString);
    }

    public BufferedInputStream postDataFormPair(String strURL, List<NameValuePair> listPostMsg)
            throws PathUrlException {
        return HttpHlpr.this.httpCallPostFormPair(strURL, listPostMsg, false);
    }

    private BufferedInputStream httpCallPostFormPair(String strURL,
                                                     List<NameValuePair> listPostMsg,
                                                     boolean noPrintString)
            throws PathUrlException {

        strURL = strURL.replace(" ", "%20");
        return httpCallPostFormPairsApi(strURL, listPostMsg, noPrintString);
    }


    protected abstract BufferedInputStream httpCallPostFormPairsApi(String url,
                                                                    List<NameValuePair> listPostMsg,
                                                                    boolean noPrintString)
            throws PathUrlException;


    public BufferedInputStream postDataJSON(String strURL, JSONObject jsonPostMsg, boolean noPrintString)
            throws PathUrlException {
        return HttpHlpr.this.httpCallPostJSON(strURL, jsonPostMsg, noPrintString);
    }

    public BufferedInputStream postDataJSON(String strURL, JSONObject jsonPostMsg)
            throws PathUrlException {
        return HttpHlpr.this.httpCallPostJSON(strURL, jsonPostMsg, false);
    }

    private BufferedInputStream httpCallPostJSON(String strURL,
                                                 JSONObject jsonPostMsg,
                                                 boolean noPrintString)
            throws PathUrlException {

        strURL = strURL.replace(" ", "%20");
        return httpCallPostJSONApi(strURL, jsonPostMsg, noPrintString);
    }

    protected abstract BufferedInputStream httpCallPostJSONApi(String url,
                                                               JSONObject jsonPostMsg,
                                                               boolean noPrintString)
            throws PathUrlException;

    protected abstract HttpClient getDefaultHttpClient();

    // static initialization
    public static HttpHlpr newInstance() {
        HttpHlpr httpHlpr = null;

        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            httpHlpr = new Api_BASE_01_HttpHlpr();
        } else {
            httpHlpr = new Api_GINGERBREAD_09_HttpHlpr();
        }

        return httpHlpr;
    }

    /**
     * Reads the stream in 1024-char chunks decoded as UTF-8, so 2500 chars take reads of 1024,
     * 1024 and 452 before -1 ends the loop. A null stream yields an empty string.
     */
    public static String convertStreamToString(InputStream inputstream) throws PathUrlException {

        String strRet;
        try {
            if (inputstream != null) {
                Writer writer = new StringWriter();

                char buffer[] = new char[1024];
                // The finally block closes the caller's stream even when a read fails, so the
                // stream cannot be reused after this call.
                try {
                    Reader reader = new BufferedReader(new InputStreamReader(inputstream, "UTF-8"));
                    int n;
                    while ((n = reader.read(buffer)) != -1) {
                        writer.write(buffer, 0, n);
                    }
                } finally {
                    inputstream.close();
                }
                strRet = writer.toString();
            } else {
                strRet = "";
            }
        } catch (IOException e) {
            // Any IOException, whether from reading or from closing, is logged and rethrown as
            // PathUrlException, so callers handle a single checked type.
            HSNLog.logErrorMessage2(LOG_TAG, e, false);
            throw new PathUrlException(e);
        }
        return strRet;
    }


    /**
     * Builds a fresh map on each call, so a caller may add entries without affecting other
     * callers.
     */
    public static Map<String, String> getHeaders() {
        Map<String, String> headerList = new HashMap<String, String>();

        headerList.put("UserAgent", String.format("Android %s", android.os.Build.VERSION.RELEASE));

        String strValueHSNNativeApp = String.format(HSN_NATIVE_APP_HEADER_FORMAT, "8.125.1");
        headerList.put(HSN_NATIVE_APP_HEADER_NAME_VALUE, strValueHSNNativeApp);
        headerList.put(HSN_NATIVE_APP_HEADER_NAME_OLD_VALUE, strValueHSNNativeApp);

        // The format puts the enum name straight after "Android" with no separator, so a Tablet
        // device type gives "AndroidTablet".
        headerList.put(HSN_DEVICE_TYPE_HEADER_NAME_VALUE, String.format(HSN_DEVICE_TYPE_HEADER_FORMAT, HSNShop.getDeviceType().name()));

        // Creates a video helper only to ask whether it supports live video; the boolean is sent
        // as the text "true" or "false".
        headerList.put(HSN_SUPPORTS_VIDEO_HEADER_NAME_VALUE, VideoHlpr.newInstance().supportsLiveVideo() + "");

        // The capability headers are fixed strings and do not depend on device state.
        headerList.put(HSN_GAP_CAPABILITIES_VALUE, HSN_GAP_CAP_STR);
        headerList.put(HSN_GAP_CAPABILITIES, HSN_GAP_CAPABILITIES_STR);
        headerList.put(HSN_NATIVE_APP_VERSION_NAME_VALUE, "8.125.1");

        return headerList;
    }

}
