/*
 * Turns an HTTP response body, such as a manifest, into one string by reading it line by line in
 * the platform default charset; the base class does the request, cookies and bandwidth logging
 * around it.
 */
package com.akamai.media.hls.httpdownloaders;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public
class StringHttpDownloader extends HttpDownloader<String> {

    /**
     * @param bis
     * Buffered input stream
     *
     * @return Manifest as a string
     */
    @Override
    public String readInputStream(BufferedInputStream bis) throws IOException {

        InputStreamReader isReader = new InputStreamReader(bis);
        BufferedReader bReader = new BufferedReader(isReader);

        String line;
        StringBuilder manifest = new StringBuilder();

        // readLine drops "\n" or "\r\n" and the append adds "\n" back, so a body "a\r\nb" becomes
        // "a\nb\n".
        while ((line = bReader.readLine()) != null) {
            // Checked once per line, so one long line is read in full before null is returned.
            if (mCancel) {
                return null;
            }

            manifest.append(line + "\n");
        }

        // Close buffered reader
        bReader.close();

        // Close stream reader
        isReader.close();

        // Close input stream
        bis.close();
        return manifest.toString();

    }

    @Override
    int getLengthInBytes(String readData) {

        assert readData != null;

        return readData.length();
    }

    @Override
    String getTag() {

        return "StringHttpDownloader";
    }
}
