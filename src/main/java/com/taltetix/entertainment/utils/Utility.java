package com.taltetix.entertainment.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utility {

    private static final String TAG = "Utility";

    // ffmpeg argument lists, separated by commas (the callers split on ",").
    // Video, chosen audio, output: keeps the video stream and replaces its sound with the audio.
    public static final String REMOVE_ADD_AUDIO_TO_VIDEO1 = "-y,-i,%s,-i,%s,-map,0:v:0,-map,1:a:0,-c:v,copy,-c:a,aac,-shortest,%s";
    // Video, output: keeps the video stream only; the audio is added after the speed change.
    public static final String REMOVE_ADD_AUDIO_TO_VIDEO = "-y,-i,%s,-c:v,copy,-an,%s";
    // Video, output .mp3: takes the sound out of the video.
    public static final String EXTRACT_AUDIO_FROM_VIDEO = "-y,-i,%s,-vn,-ar,44100,-ac,2,-b:a,192k,%s";

    public static void setupFfmpeg(Context context) {
        try {
            // A failed load is only logged; callers are not told.
            FFmpeg.getInstance(context).loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    Log.e(TAG, "ffmpeg binary not loaded");
                }

                @Override
                public void onSuccess() {
                    Log.d(TAG, "ffmpeg binary loaded");
                }
            });
        } catch (FFmpegNotSupportedException e) {
            // Thrown on devices the library does not support; ffmpeg is then not set up.
            e.printStackTrace();
        }
    }

    /**
     * Creates an empty file in the app's music directory and returns its path. The extension is
     * appended as given, so pass the dot, e.g. ".mp3". createTempFile adds a random part, so two
     * calls in the same second still differ. If the directory is null, the default temp directory
     * is used.
     */
    public static String createAudioFilePath(String extension, Context context) throws IOException {
        String audioFileName = "AUDIO_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        File file = File.createTempFile(audioFileName, extension, storageDir);
        return file.getAbsolutePath();
    }
}
