// Stand-in for PRDownloader (com.downloader), which is not served here: a download callback.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
