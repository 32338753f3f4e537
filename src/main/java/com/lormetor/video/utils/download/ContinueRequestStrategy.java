package com.lormetor.video.utils.download;

import java.io.File;
import java.net.HttpURLConnection;

/**
 * Resumes a download: the request asks only for the bytes after those already in the part file.
 */
public class ContinueRequestStrategy {

    /**
     * Returns the offset asked for (0 when nothing was downloaded yet).
     */
    long prepare(HttpURLConnection connection, File partFile) {
        long offset = partFile.isFile() ? partFile.length() : 0;
        if (offset > 0) {
            connection.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        return offset;
    }
}
