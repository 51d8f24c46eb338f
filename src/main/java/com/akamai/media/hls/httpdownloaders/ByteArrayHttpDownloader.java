/*
 * Collects a whole HTTP response body into a byte array for the base downloader, which logs
 * bandwidth from its length; a cancel noticed mid-read yields null, which the base treats as a
 * failed download.
 */
package com.akamai.media.hls.httpdownloaders;

import java.io.BufferedInputStream;
import java.io.IOException;

import org.apache.http.util.ByteArrayBuffer;

public
class ByteArrayHttpDownloader extends HttpDownloader<byte[]> {

    @Override
    int getLengthInBytes(byte[] byteArray) {

        assert byteArray != null;

        return byteArray.length;
    }

    @Override
    String getTag() {

        return "ByteArrayHttpDownloader";
    }

    @Override
    public
    byte[] readInputStream(BufferedInputStream bis)
        throws IOException {

        final ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(STORE_BUFFER_SIZE);
        byte[] bytes = new byte[READ_BUFFER_SIZE];

        // Each read gives up to READ_BUFFER_SIZE (4096) bytes, and only the first read of them are
        // appended; -1 marks end of stream.
        for (int read; (read = bis.read(bytes)) != -1; ) {
            if (!mCancel) {
                byteArrayBuffer.append(bytes, 0, read);
            }
            else {

                return null;
            }
        }

        bis.close();

        return byteArrayBuffer.toByteArray();
    }
}
