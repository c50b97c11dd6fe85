/*
 * Plays a video given by the "video_file_path" extra in a loop with standard media controls,
 * showing a loader until the player is prepared.
 */
package com.taltetix.entertainment.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.taltetix.entertainment.R;

public class ViewUploadPostActivity extends AppCompatActivity {

    ImageView img_back;
    VideoView vv_upload_post;
    LinearLayout ll_vertical_view_pager_loader;
    private Uri videoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_upload_post);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        vv_upload_post = findViewById(R.id.vv_upload_post);
        img_back = findViewById(R.id.img_back);
        ll_vertical_view_pager_loader = findViewById(R.id.ll_vertical_view_pager_loader);

        String data = getIntent().getStringExtra("video_file_path");
        // The path string is parsed as given into the URI that showVideo loads, so this must
        // happen before showVideo runs.
        videoUri = Uri.parse(data);

        showVideo();
        // The loader is shown after playback is requested and is hidden by the prepared listener
        // below.
        ll_vertical_view_pager_loader.setVisibility(View.VISIBLE);

        // VideoView keeps a single prepared listener, so this one replaces the listener set inside
        // showVideo. It is the one that runs when the video is ready.
        vv_upload_post.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                ll_vertical_view_pager_loader.setVisibility(View.GONE);
                vv_upload_post.getDuration();
            }
        });

        // Restarting on completion makes the preview loop until the screen is left.
        vv_upload_post.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                vv_upload_post.start();
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * Attaches controls anchored to the video, sets videoUri and requests playback, which
     * VideoView defers until preparation completes.
     */
    public void showVideo() {
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(vv_upload_post);
        vv_upload_post.setMediaController(mediaController);
        vv_upload_post.setVideoURI(videoUri);

        vv_upload_post.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

                    }
                });
            }
        });
        vv_upload_post.start();

    }
}
