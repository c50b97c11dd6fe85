// Stand-in for FFmpeg Android Java (com.writingminds:FFmpegAndroid 0.3.2, com.github.hiteshsondhi88.libffmpeg),
// whose bundled Android binaries cannot run here. It hands each command to Debian's /usr/bin/ffmpeg on a
// worker thread (stdin closed, stderr merged into stdout) and reports, as the real one does, onStart
// before the command runs, each output line through onProgress, then onSuccess (exit code 0) or
// onFailure with the whole output, and onFinish, all on the main thread. One command at a time.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static final String BINARY = "/usr/bin/ffmpeg";
    private static FFmpeg instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean running;

    private FFmpeg() {
    }

    public static FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /** The binary is the host's own, so there is nothing to copy: this reports success. */
    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        handler.onStart();
        handler.onSuccess();
        handler.onFinish();
    }

    public void execute(String[] cmd, FFmpegExecuteResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        if (running) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running, you are only allowed to run single command at a time");
        }
        // An empty cmd is not refused here: ffmpeg runs with no arguments and fails, while the
        // real execute throws IllegalArgumentException.
        running = true;
        handler.onStart();
        new Thread(() -> run(cmd, handler), "ffmpeg").start();
    }

    private void run(String[] cmd, FFmpegExecuteResponseHandler handler) {
        List<String> command = new ArrayList<>();
        command.add(BINARY);
        command.addAll(Arrays.asList(cmd));
        StringBuilder output = new StringBuilder();
        int exitCode;
        try {
            Process process = new ProcessBuilder(command)
                    .redirectErrorStream(true)
                    .redirectInput(new File("/dev/null"))
                    .start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    output.append(line).append('\n');
                    String progress = line;
                    mainHandler.post(() -> handler.onProgress(progress));
                }
            }
            exitCode = process.waitFor();
        } catch (Exception e) {
            output.append(e);
            exitCode = -1;
        }
        running = false;
        String message = output.toString();
        boolean success = exitCode == 0;
        mainHandler.post(() -> {
            if (success) {
                handler.onSuccess(message);
            } else {
                handler.onFailure(message);
            }
            handler.onFinish();
        });
    }
}
