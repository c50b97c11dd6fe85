// Stand-in for k4l-video-trimmer 1.0 (life.knowledge4:k4l-video-trimmer), not served here. Like the real
// view it shows the clip in a VideoView above a Cancel and a Save button (tagged "btCancel" and "btSave",
// the real buttons' ids, so a test can find them with findViewWithTag). It has no range bar: Save keeps
// the first maxDuration seconds, cut with Debian's /usr/bin/ffmpeg (stream copy) on a worker thread into
// <destination>/MP4_<yyyyMMdd_HHmmss>.mp4 (the destination is the external storage folder, as in the
// real one), and then calls getResult(uri of that file) on the main thread. Cancel calls cancelAction().
package life.knowledge4.videotrimmer;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.VideoView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

public class K4LVideoTrimmer extends FrameLayout {
    private static final String TAG = "K4LVideoTrimmer";

    private final VideoView videoView;
    private Uri src;
    private int maxDuration;
    private OnTrimVideoListener onTrimVideoListener;

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("Cancel");
        cancel.setTag("btCancel");
        cancel.setOnClickListener(v -> onCancelClicked());
        Button save = new Button(context);
        save.setText("Save");
        save.setTag("btSave");
        save.setOnClickListener(v -> onSaveClicked());
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(save, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setVideoURI(Uri videoURI) {
        src = videoURI;
        videoView.setVideoURI(videoURI);
    }

    /** In seconds. */
    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setOnTrimVideoListener(OnTrimVideoListener onTrimVideoListener) {
        this.onTrimVideoListener = onTrimVideoListener;
    }

    /**
     * Playback keeps running here; the real view stops the VideoView before calling cancelAction.
     */
    private void onCancelClicked() {
        if (onTrimVideoListener != null) {
            onTrimVideoListener.cancelAction();
        }
    }

    /**
     * The video keeps playing and a clip within the limit is still cut; the real view pauses and
     * returns that source unchanged.
     */
    private void onSaveClicked() {
        String name = "MP4_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        File destination = new File(Environment.getExternalStorageDirectory(), name);
        String source = src.getPath();
        int seconds = maxDuration;
        OnTrimVideoListener listener = onTrimVideoListener;
        new Thread(() -> trim(source, seconds, destination, listener), "K4LVideoTrimmer").start();
    }

    private static void trim(String source, int seconds, File destination, OnTrimVideoListener listener) {
        try {
            Process process = new ProcessBuilder("/usr/bin/ffmpeg", "-y", "-v", "error", "-i", source,
                    "-t", String.valueOf(seconds), "-c", "copy", destination.getAbsolutePath())
                    .redirectErrorStream(true).redirectInput(new File("/dev/null")).start();
            String output = new String(process.getInputStream().readAllBytes());
            if (process.waitFor() != 0) {
                Log.e(TAG, "trimming " + source + " failed: " + output);
                return;
            }
        } catch (Exception e) {
            Log.e(TAG, "trimming " + source + " failed", e);
            return;
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.getResult(Uri.fromFile(destination)));
        }
    }
}
