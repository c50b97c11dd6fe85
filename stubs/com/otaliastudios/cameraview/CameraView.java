// Stand-in for CameraView 2.x (com.otaliastudios:cameraview): the host has no camera. Between
// takeVideoSnapshot(file) and stopVideo() the view "records"; on stop it writes a clip as long as the
// recording lasted (by SystemClock, which the host's looper drives; at least 0.1 s) to the file with Debian's
// /usr/bin/ffmpeg, 360x640 at 30 fps: the testsrc pattern in H.264, plus a 440 Hz sine tone in AAC if
// the audio was ON at any time while recording. Then it calls each CameraListener's
// onVideoTaken(VideoResult) on the main thread. Facing, white balance and sounds are only kept.
package com.otaliastudios.cameraview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.WhiteBalance;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class CameraView extends FrameLayout {
    private static final String TAG = "CameraView";

    private final List<CameraListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Facing facing = Facing.BACK;
    private Audio audio = Audio.ON;
    private WhiteBalance whiteBalance = WhiteBalance.AUTO;
    private boolean playSounds = true;
    private File videoFile;
    private long videoStart;
    private boolean videoAudio;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The real view opens and closes the camera with the owner's lifecycle; there is none here. */
    public void setLifecycleOwner(LifecycleOwner owner) {
    }

    public void setPlaySounds(boolean playSounds) {
        this.playSounds = playSounds;
    }

    public void addCameraListener(CameraListener cameraListener) {
        listeners.add(cameraListener);
    }

    public Facing getFacing() {
        return facing;
    }

    public void setFacing(Facing facing) {
        this.facing = facing;
    }

    public WhiteBalance getWhiteBalance() {
        return whiteBalance;
    }

    public void setWhiteBalance(WhiteBalance whiteBalance) {
        this.whiteBalance = whiteBalance;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
        if (videoFile != null && audio == Audio.ON) {
            videoAudio = true;
        }
    }

    public boolean isTakingVideo() {
        return videoFile != null;
    }

    public void takeVideoSnapshot(File file) {
        videoFile = file;
        videoStart = SystemClock.elapsedRealtime();
        videoAudio = audio == Audio.ON;
    }

    public void stopVideo() {
        if (videoFile == null) {
            return;
        }
        File file = videoFile;
        boolean withSound = videoAudio;
        String seconds = String.format(Locale.ROOT, "%.3f", Math.max(SystemClock.elapsedRealtime() - videoStart, 100) / 1000.0);
        videoFile = null;
        new Thread(() -> record(file, seconds, withSound), "CameraView").start();
    }

    private void record(File file, String seconds, boolean withSound) {
        List<String> command = new ArrayList<>(Arrays.asList("/usr/bin/ffmpeg", "-y", "-v", "error",
                "-f", "lavfi", "-i", "testsrc=size=360x640:rate=30"));
        if (withSound) {
            command.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=440:sample_rate=44100", "-c:a", "aac"));
        }
        command.addAll(Arrays.asList("-t", seconds, "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p",
                file.getAbsolutePath()));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectInput(new File("/dev/null")).start();
            String output = new String(process.getInputStream().readAllBytes());
            if (process.waitFor() != 0) {
                // A failed clip is only logged and listeners hear nothing, whereas the real view
                // reports errors through onCameraError.
                Log.e(TAG, "ffmpeg failed: " + output);
                return;
            }
        } catch (Exception e) {
            Log.e(TAG, "ffmpeg failed", e);
            return;
        }
        VideoResult result = new VideoResult(file);
        mainHandler.post(() -> {
            for (CameraListener listener : new ArrayList<>(listeners)) {
                listener.onVideoTaken(result);
            }
        });
    }
}
