package com.akamai.media.hls.httpdownloaders;

import android.os.Build;
import android.util.Log;

import com.akamai.media.AMPLibraryInfo;
import com.akamai.utils.Utils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Base class for HttpDownloaders.
 *
 * @param <T> Data read from the network stream: byte[] when reading from
 * transport streams, String when reading manifests
 */
public abstract
class HttpDownloader<T> {

    protected static final int READ_BUFFER_SIZE  = 4096;
    protected static final int STORE_BUFFER_SIZE = 2 * 1024 * 1024; //2MB
    HttpURLConnection mConnection  = null;
    BufferedInputStream mInputStream = null;
    private long mExpiration = 0;
    private int mBandwidth = 0;
    private int mLastHttpResponseCode = 0;
    protected boolean mCancel = false;
    /**
     * Cookie table. The first time cookies are read from the stream headers, then it's
     * updated with any fresh cookies found, then the cookies are sent on subsequent requests
     */
    private Hashtable<String, String> mCookies = null;

    /**
     * Referer header's value, to be sent in the request. Optional
     */
    private String mReferer = "";

    /**
     * URL of the connection used by the last successful download, which reflects any
     * redirection. Null until a download completes.
     */
    private String mProcessedURL = null;
    private boolean mOutOfMemoryRaised = false;

    /**
     * Bytes times 8 divided by milliseconds gives kilobits per second. For example, 500000 bytes
     * in 2000 ms gives 2000.
     */
    private int calculateBandwidth(int byteCount, long millis) {

        // Bits per millisecond, i.e. kilobits per second
        return (int) (byteCount * 8 / Math.max(millis, 1));
    }

    /**
     * Checks that the path is valid, and it cleans it of double quotes, if needed
     *
     * @param path
     * URL file path
     *
     * @return parsed URL
     */
    private Inputs checkInputs(String path) {

        // Returning null here makes loadFile return null without opening a connection.
        if (path == null || path.isEmpty()) {
            Log.e(getTag(), "URL to download is null or empty");
            return null;
        }

        // Only the last path segment is logged. If the path has no slash, lastIndexOf returns -1
        // and the whole path is logged.
        Log.d(getTag(), "Downloading file: " + path.substring(path.lastIndexOf('/') + 1));

        // Clean up any double quotes in the path
        path = cleanPath(path);

        URL url;
        String hostHeader = null;

        try {

            // Checking for non-standard host name, like those with underscore _ , etc.
            url = new URL(path);
            // For a host that Utils flags as non-standard, the original name is kept in hostHeader
            // so preProcess can send it as Host after the URL is rewritten.
            if (Utils.isNonStandardHost(url.getHost())) {
                hostHeader = url.getHost();
                url = Utils.setIPasHost(url);
            }
        }
        catch (Exception e) {
            // A malformed URL, or a failure while rewriting the host, is logged and reported as
            // null.
            Log.e(getTag(), path + " " + e.getMessage());
            return null;
        }
        return new Inputs(path, url, hostHeader);
    }

    /**
     * At most one double quote is removed from each end, and inner quotes are kept. checkInputs
     * calls this only for non-empty paths.
     */
    private String cleanPath(String path) {

        // Extraneous double quotes found, strip them off
        StringBuilder sb = new StringBuilder(path);
        if (sb.charAt(0) == '\"') {
            sb.deleteCharAt(0);
        }
        if (sb.charAt(sb.length() - 1) == '\"') {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    /**
     * This runs only after a complete, non-null read. When this response sets cookies, the table
     * is cleared and then refilled from it; otherwise the table is kept.
     */
    private void postRead(String path, boolean saveCookies, long millis, T data) {

        // Report file info
        reportBandwidth(path, millis, data);

        // Perform whatever in order for the download to complete
        if (saveCookies) {
            readCookies(mConnection, false, mConnection.getHeaderField("Set-Cookie") != null);
        }

        // If the link got redirected, someone needs to know the link has changed
        mProcessedURL = mConnection.getURL().toString();
    }

    /**
     * The response code is reset first, so an exception before getResponseCode leaves 0 instead of
     * the previous request's code.
     */
    private boolean preProcess(Inputs inputs, String byteRange)
        throws IOException {

        mLastHttpResponseCode = 0;

        // Open connection with server
        mConnection = (HttpURLConnection) inputs.getUrl().openConnection();

        // Formulate User-Agent HTTP request header
        String UserAgentString = String.format("Android SDK HW (%s; %s; %s; %s)",
                AMPLibraryInfo.VERSION,
                android.os.Build.VERSION.RELEASE,
                android.os.Build.DEVICE,
                android.os.Build.CPU_ABI);

        Log.d(getTag(), UserAgentString);

        // The URL may carry an IP address in place of a non-standard host name,
        // so the original host name is sent in the Host header
        if (inputs.getHostHeader() != null) {
            mConnection.setRequestProperty("Host", inputs.getHostHeader());
        }

        // Send User-Agent HTTP request header
        mConnection.setRequestProperty("User-Agent", UserAgentString);

        // Send Referer HTTP request header
        if (mReferer.length() > 0) {
            mConnection.setRequestProperty("Referer", mReferer);
        }

        // If needed, send a range request
        if (byteRange != null) {
            mConnection.addRequestProperty("Range", byteRange);
        }

        // If needed, write cookies (in case they got updated or created in read())
        if (mCookies != null) {
            writeCookies(mConnection, mCookies);
        }

        // Get expiration time on http stream
        mExpiration = mConnection.getExpiration();

        // Get http response code
        mLastHttpResponseCode = mConnection.getResponseCode();
        // Only 4xx and 5xx abort the download. Every other code goes on to read the body.
        if (mLastHttpResponseCode >= 400 && mLastHttpResponseCode < 600) {
            Log.e(getTag(), "Aborting download [HTTP response code " +
                    mLastHttpResponseCode + "] for " +
                    inputs.getPath().substring(inputs.getPath().lastIndexOf('/') + 1));
            return false;
        }

        return true;
    }

    /**
     * mCancel stays true after a cancel until this is called. Until then every readInputStream
     * returns null at its first check.
     */
    public void resetCancelDownload() {
        mCancel = false;
    }

    //TODO: KBytes or KBits?
    private String prettyPrintFileSize(int bytes) {

        String rv;

        // Sizes over 1024 are shown as whole kilobytes, truncated. 1536 prints "1KB", and exactly
        // 1024 prints "1024bytes".
        if (bytes > 1024) {
            int KB = bytes / 1024;
            rv = KB + "KB";
        }
        else {
            rv = bytes + "bytes";
        }

        return rv;
    }

    private T read(final Inputs inputs, String byteRange, boolean saveCookies,
            long startTime) {

        final T data;

        try {

            if (!preProcess(inputs, byteRange)) {
                return null;            // Uri can't be found or error response from server
            }

            // Open stream for reading through a buffer
            mInputStream = new BufferedInputStream(mConnection.getInputStream(), READ_BUFFER_SIZE);

            // A null result means the read was canceled. postRead is skipped, so bandwidth,
            // cookies and the processed URL keep their previous values.
            data = readInputStream(mInputStream);

            // If data could not be read, exit
            if (data == null) {
                return null;        // Data could not be read
            }

            postRead(inputs.getPath(), saveCookies, System.currentTimeMillis() - startTime, data);
        }
        catch (UnknownHostException e) {

            // In case the hostname includes illegal characters, like underscore "_"
            URL url = mConnection.getURL();
            // With a non-standard host, the download is retried through loadFile, which runs
            // checkInputs again and takes a new start time.
            if (Utils.isNonStandardHost(url.getHost())) {
                return loadFile(url.toString(), byteRange, saveCookies);
            }

            return null;
        }
        catch (IOException e) {
            try {
                // An error status can surface as an IOException from getInputStream. Re-reading
                // the code keeps getLastHttpResponseCode accurate.
                mLastHttpResponseCode = mConnection.getResponseCode();
            }
            catch (Exception e1) {
                reportException(e1, inputs.getPath());
            }

            reportException(e, inputs.getPath());
            return null;

        }
        catch (OutOfMemoryError e) {
            // This flag is only ever set to true, so it stays raised for the life of this
            // downloader.
            mOutOfMemoryRaised = true;
            reportException(e, inputs.getPath());
            return null;
        }
        catch (Exception e) {
            reportException(e, inputs.getPath());

            return null;
        }
        finally {

            // Release the connection unless the download was canceled
            if (mConnection != null) {
                // After a cancel the connection is left alone here. On API 20 and below,
                // cancelDownload has already disconnected it.
                if (!mCancel) {
                    mConnection.disconnect();
                }
            }
        }

        return data;
    }

    /**
     * Helper method to report file size and bandwidth
     *
     * @param path
     * URL to the file being downloaded
     * @param millis
     * Time in milliseconds until download completion
     * @param data
     * Downloaded chunk in bytes
     */
    private void reportBandwidth(String path, long millis, T data) {

        if (data != null) {
            // The length comes from the subclass, so for strings it is a character count, not a
            // byte count.
            int lengthInBytes = getLengthInBytes(data);
            if (lengthInBytes > 0) {
                mBandwidth = calculateBandwidth(lengthInBytes, millis);
                String filename = path.substring(path.lastIndexOf('/') + 1);
                String fileSize = prettyPrintFileSize(lengthInBytes);
                Log.d(getTag(), "Downlad complete. File: " + filename + ". Size: " + fileSize +
                        ", Bandwidth: " + mBandwidth + "KB/s");
            }
        }
    }

    private void reportException(Throwable e, String path) {

        Log.e(getTag(), e.getClass().getCanonicalName() + ": " + e);
        Log.e(getTag(), "Url: " + path);
        e.printStackTrace();
    }

    /**
     * Flags the download as canceled. On API level 20 and below, the input stream is also
     * closed and the connection dropped.
     */
    public void cancelDownload() {

        Log.d(getTag(), "Cancel download requested");
        mCancel = true;

        // Closing the stream makes a read in progress fail instead of waiting for more data. On
        // newer API levels the only effect is the flag polled by readInputStream between reads.
        // All exceptions here are swallowed.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            if (mInputStream != null) {
                try {
                    mInputStream.close();
                    mInputStream.notify();
                }
                catch (IOException e1) {
                }
                catch (Exception e2) {
                }
                try {
                    // The connection is dropped only when an input stream had been opened.
                    if (mConnection != null) {
                        mConnection.disconnect();
                        mConnection = null;
                    }
                }
                catch (Exception e3) {
                }
            }
        }
    }

    /**
     * Gets bandwidth associated with this download
     *
     * @return Bandwidth in kilobits per second
     */
    public int getBandwidth() {

        return mBandwidth;
    }

    public Hashtable<String, String> getCookies() {

        // An empty table is returned as null. Passing that to setCookies leaves no table, so no
        // Cookie header is sent.
        return mCookies != null && !mCookies.isEmpty() ? mCookies : null;
    }

    public boolean getDownloadCanceled() {

        return mCancel;
    }

    /**
     * Gets stream's expiration time
     *
     * @return Expiration time in milliseconds since January 1, 1970 GMT
     */
    public long getExpiration() {

        return mExpiration;
    }

    public int getLastHttpResponseCode() {

        return mLastHttpResponseCode;
    }

    /**
     * <p>Helper method to keep download bandwidth reporting DRY</p>
     * By overwriting this method in the subclasses, code duplication is avoided
     *
     * @param readData
     * Data read from the input stream
     *
     * @return Length in bytes
     */
    abstract int getLengthInBytes(T readData);

    /**
     * Gets the URL of the last successful download, after any redirect.
     *
     * @return Processed URL, or null if no download has completed
     */
    public String getProcessedURL() {

        return mProcessedURL;
    }

    /**
     * For debugging purposes, children classes should get this method overwritten using a
     * unique tag
     *
     * @return Unique child class tag
     */
    abstract String getTag();

    public boolean isOutOfMemoryRaised() {

        return mOutOfMemoryRaised;
    }

    /**
     * Loads file using http protocol
     *
     * @param url
     * URL to the requested file
     * @param byteRange
     * For VOD files, value to be added to the 'Range' request header, example 'bytes=0-2000'
     * @param saveCookies
     * Gives a boolean to indicate whether cookies are absorbed from the file headers or not
     *
     * @return Data read as a byte[] or a String, depending on what file we are talking about
     */
    public T loadFile(final String url, final String byteRange, final boolean saveCookies) {

        // Returns null for bad input, a 4xx or 5xx response, a cancel or any exception.
        // getLastHttpResponseCode, getDownloadCanceled and isOutOfMemoryRaised tell these cases
        // apart. The start time is taken before connecting, so bandwidth includes connection setup
        // and server latency.
        Inputs inputs = checkInputs(url);
        if (inputs == null) {
            return null;
        }

        // Timestamp used for calculating bandwidth
        return read(inputs, byteRange, saveCookies, System.currentTimeMillis());

    }

    /**
     * With newCookieSet false, new cookies are merged into the existing table, and names already
     * present keep their old values.
     */
    public void readCookies(HttpURLConnection httpURLConnection, boolean debugOutput,
            boolean newCookieSet) {

        // Allocate on initial call
        if (mCookies == null) {
            mCookies = new Hashtable<>();
        }

        // Initialize table
        if (newCookieSet) {
            mCookies.clear();
        }

        // Header index 0 holds the status line and has no key, so the scan starts at 1. It stops
        // at the first null key.
        int headerPos = 1;
        String headerKey;

        while (true) {

            // Get next header
            headerKey = httpURLConnection.getHeaderFieldKey(headerPos);

            // Break out of loop if no more headers
            if (headerKey == null) {
                break;
            }

            // Look for cookies
            if (headerKey.equals("Set-Cookie")) {

                // Extract value; value is the cookie key name-value pair
                String headerValue = httpURLConnection.getHeaderField(headerPos);

                int semiColonPos = headerValue.indexOf(";");
                // Only the name=value part before the first ';' is kept, and its attributes are
                // dropped. A Set-Cookie value with no ';' is ignored.
                if (headerValue != null && semiColonPos > 0) {
                    String cookieValue = headerValue.substring(0, semiColonPos);

                    // If not found (-1) skip; otherwise, copy cookie
                    int equalPos = cookieValue.indexOf("=");
                    // When a name repeats within the table, the first value stored wins.
                    if ((equalPos != -1) && !mCookies.containsKey(cookieValue.substring(0, equalPos))) {
                        mCookies.put(cookieValue.substring(0, equalPos),
                                cookieValue.substring(equalPos + 1));

                        // Debug output
                        if (debugOutput) {
                            System.out.println("Reading Key: " + cookieValue.substring(0, equalPos));
                            System.out.println("        Val: " + cookieValue.substring(equalPos + 1));
                        }
                    }
                }
            }

            // Increment header pos
            headerPos++;
        }
    }

    /**
     * Abstract method to be defined in children classes according to the type of desired
     * return (byte[] for ts, string for manifest, subtitles, etc)
     *
     * @param bis
     * Buffered input stream
     *
     * @return Full data read from the input stream. If this method returns null, an error
     * occured or the download was canceled
     */
    abstract public T readInputStream(BufferedInputStream bis)
        throws IOException;


    /**
     * Replaces the cookie table sent with subsequent requests.
     */
    public void setCookies(Hashtable<String, String> cookies) {

        mCookies = cookies;
    }

    /**
     * Sets Referer header's value. If not set, it's not sent with the HTTP requests
     *
     * @param referer
     * Referer URL
     */
    public void setReferer(String referer) {

        mReferer = referer;
    }

    /**
     * All pairs go into one Cookie header, joined by "; " in Hashtable enumeration order. An empty
     * table sends an empty header.
     */
    public void writeCookies(HttpURLConnection httpURLConnection, Hashtable<String, String> cookies) {

        Enumeration<String> e = cookies.keys();
        String cookieString = "";

        while (e.hasMoreElements()) {
            String cookieKey = e.nextElement();
            cookieString += cookieKey + "=" + cookies.get(cookieKey);
            if (e.hasMoreElements()) {
                cookieString += "; ";
            }
        }

        // Write header for HTTP request
        httpURLConnection.setRequestProperty("Cookie", cookieString);
    }
}
