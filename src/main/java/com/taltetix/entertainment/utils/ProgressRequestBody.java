/*
 * Streams a file as an OkHttp request body in 2048-byte chunks and reports upload progress as
 * whole percentages. Callbacks are posted to the main thread, so the listener may touch views
 * while writeTo runs on whatever thread sends the request.
 */
package com.taltetix.entertainment.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public class ProgressRequestBody extends RequestBody {

    private static final int DEFAULT_BUFFER_SIZE = 2048;

    private final File mFile;
    private final String mContentType;
    private final UploadCallbacks mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError();

        void onFinish();
    }

    public ProgressRequestBody(File file, String contentType, UploadCallbacks listener) {
        mFile = file;
        mContentType = contentType;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mContentType);
    }

    @Override
    public long contentLength() throws IOException {
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long fileLength = mFile.length();
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        long uploaded = 0;
        // -1 so the first chunk always reports, even at 0 %.
        int lastPercentage = -1;
        try (FileInputStream in = new FileInputStream(mFile)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                // Long arithmetic before the cast: a 5000-byte file gives 100*2048/5000 = 40 after
                // the first chunk, then 81, then 100. An empty file never reaches here, as the
                // first read returns -1.
                final int percentage = (int) (100 * uploaded / fileLength);
                if (percentage != lastPercentage) {
                    lastPercentage = percentage;
                    mHandler.post(() -> mListener.onProgressUpdate(percentage));
                }
            }
        } catch (IOException e) {
            mHandler.post(mListener::onError);
            // Rethrown after posting onError so OkHttp still fails the call.
            throw e;
        }
        mHandler.post(mListener::onFinish);
    }
}
