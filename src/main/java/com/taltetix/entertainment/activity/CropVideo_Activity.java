/*
 * Trims a video passed as a path string in the "file" extra, limiting the trimmer to a maximum
 * duration of 45. A finished trim forwards the trimmed file path and the original path to
 * Video_Speed_Activity and closes this screen; cancelling just closes it.
 */
package com.taltetix.entertainment.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.taltetix.entertainment.R;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

public class CropVideo_Activity extends AppCompatActivity implements OnTrimVideoListener {
    K4LVideoTrimmer trimmer;
    String videoPath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_video_);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        trimmer = (K4LVideoTrimmer) findViewById(R.id.trimmer);
        // The limit is set before the video is loaded, so it applies to the first selection shown.
        trimmer.setMaxDuration(45);
        videoPath = getIntent().getStringExtra("file");
        // The URI and listener are set again in onResume, which runs right after onCreate, so on
        // first start they are applied twice.
        if (trimmer != null) {
            trimmer.setVideoURI(Uri.parse(videoPath));
            trimmer.setOnTrimVideoListener(this);
        }
    }

    @Override
    public void getResult(Uri uri) {
        System.out.println("uri.path "+uri.getPath());
         Intent intent = new Intent(CropVideo_Activity.this, Video_Speed_Activity.class);
        // Flags the next screen that it was reached from this trim step.
        intent.putExtra("is_image",true);
         intent.putExtra("file",  uri.getPath());
        // Passes the untrimmed path along with the trimmed one so the next screen has both.
        intent.putExtra("ORIGNAL_FILEPATH",videoPath);
          startActivity(intent);
          // Finishing here keeps back navigation from returning to the trimmer.
          finish();
    }

    @Override
    public void cancelAction() {
         finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the video whenever the activity returns to the foreground, resetting the trimmer
        // to the source file.
        if (trimmer != null) {
            trimmer.setVideoURI(Uri.parse(videoPath));
            trimmer.setOnTrimVideoListener(this);
        }
    }
}
