// Stand-in for PRDownloader (com.downloader), which is not served here: one download. start() fetches
// the URL with java.net.HttpURLConnection on a worker thread into dirPath/fileName and reports start,
// progress (on each whole percent), completion or error on the main thread. Nothing pauses or cancels a
// download, so those listeners are accepted and never called.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * run streams into the .temp file, then renames it over the target before posting completion.
 */
public class DownloadRequest {
    private static final AtomicInteger ids = new AtomicInteger();

    private final String url, dirPath, fileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnProgressListener onProgressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    /**
     * This listener and the cancel listener below are dropped here, whereas PRDownloader keeps
     * both and calls them on pause or cancel.
     */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    public int start(OnDownloadListener onDownloadListener) {
        new Thread(() -> run(onDownloadListener), "PRDownloader").start();
        // This id is a running count, where PRDownloader derives the id from the URL, directory
        // and file name.
        return ids.incrementAndGet();
    }

    private void run(OnDownloadListener onDownloadListener) {
        File file = new File(dirPath, fileName);
        File part = new File(dirPath, fileName + ".temp");
        try {
            new File(dirPath).mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new java.io.IOException("HTTP " + code + " for " + url);
            }
            long total = connection.getContentLengthLong();
            if (onStartOrResumeListener != null) {
                mainHandler.post(onStartOrResumeListener::onStartOrResume);
            }
            long done = 0;
            long reported = -1;
            // The .temp file is always written from byte zero, whereas PRDownloader resumes from
            // an existing temp file.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    long percent = total > 0 ? done * 100 / total : -1;
                    if (onProgressListener != null && percent != reported) {
                        reported = percent;
                        Progress progress = new Progress(done, total);
                        mainHandler.post(() -> onProgressListener.onProgress(progress));
                    }
                }
            }
            file.delete();
            if (!part.renameTo(file)) {
                throw new java.io.IOException("cannot write " + file);
            }
            mainHandler.post(onDownloadListener::onDownloadComplete);
        } catch (Exception e) {
            part.delete();
            Error error = new Error(e.toString());
            mainHandler.post(() -> onDownloadListener.onError(error));
        }
    }
}
