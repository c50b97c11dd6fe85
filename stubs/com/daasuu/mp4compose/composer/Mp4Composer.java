// Stand-in for Mp4Composer-android (com.daasuu.mp4compose, v0.4.0 and before), which is not served
// here. The real one re-encodes the clip through an OpenGL renderer with the filter applied; the host
// has no GL, so this one copies the source file to the destination on a worker thread (the filter is
// not drawn) and calls the listener from that thread, as the real one does: onProgress with the
// fraction copied, then onCompleted, or onFailed.
package com.daasuu.mp4compose.composer;

import com.daasuu.mp4compose.filter.GlFilter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Mp4Composer {
    private final String srcPath;
    private final String destPath;
    private Listener listener;

    public interface Listener {
        void onProgress(double progress);

        void onCompleted();

        /**
         * This stub has no cancel(), so nothing here calls onCanceled; the real composer calls it
         * after cancel().
         */
        void onCanceled();

        void onFailed(Exception exception);
    }

    public Mp4Composer(String srcPath, String destPath) {
        this.srcPath = srcPath;
        this.destPath = destPath;
    }

    public Mp4Composer filter(GlFilter filter) {
        return this;
    }

    public Mp4Composer listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public Mp4Composer start() {
        new Thread(this::compose, "Mp4Composer").start();
        return this;
    }

    private void compose() {
        File src = new File(srcPath);
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(destPath)) {
            long total = src.length();
            long done = 0;
            byte[] buffer = new byte[65536];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (listener != null) {
                    listener.onProgress((double) done / total);
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onFailed(e);
            }
            return;
        }
        if (listener != null) {
            listener.onCompleted();
        }
    }
}
