// Stand-in for PRDownloader (com.mindorks.android:prdownloader), which is not served here.
// download(url, dir, name).build()...start(listener) fetches the URL with java.net.HttpURLConnection
// on a worker thread into dir/name and reports start, progress, completion or error on the main thread.
package com.downloader;

import android.content.Context;

import com.downloader.request.DownloadRequestBuilder;

public class PRDownloader {

    /** Nothing to set up here; kept because the app calls it once at start. */
    public static void initialize(Context context) {
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
