/*
 * Fills a three-column grid from the MediaStore video table once read access to external storage
 * is held, either straight from onCreate or later from onRequestPermissionsResult after the user
 * grants it. getVideoFiles appends rows to the same list the adapter was built on and then tells
 * the adapter to redraw. The activity itself is the adapter's click listener, so each tap comes
 * back to onVideoItemClicked.
 */
package com.taltetix.entertainment.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetix.entertainment.R;
import com.taltetix.entertainment.adapter.VideoFileAdapter;
import com.taltetix.entertainment.model.VideoFiles;

import java.util.ArrayList;

/**
 * Lists the videos on the device, newest first. A pick opens CropVideo_Activity on that file.
 */
public class VideoImagePickActivity extends AppCompatActivity implements VideoFileAdapter.SetOnVideoItemClickListener {

    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult loads the videos
     * only when the result carries this code.
     */
    private static final int REQUEST_PERMISSION = 1;
    ImageView img_back;
    RecyclerView rv_video_file;
    ArrayList<VideoFiles> mVideoFiles = new ArrayList<>();
    VideoFileAdapter mVideoFileAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_image_pick);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        img_back = findViewById(R.id.img_back);
        rv_video_file = findViewById(R.id.rv_video_file);

        // Three cells per row; the adapter is attached to the still-empty list so the grid can
        // fill in place later.
        rv_video_file.setLayoutManager(new GridLayoutManager(this, 3));
        mVideoFileAdapter = new VideoFileAdapter(mVideoFiles, this);
        rv_video_file.setAdapter(mVideoFileAdapter);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Without read access the query is postponed until the prompt's answer. If the user
        // refuses, nothing is loaded and the grid stays empty.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
        } else {
            getVideoFiles();
        }
    }

    /**
     * Each call appends to mVideoFiles without clearing it, so it runs once per screen: from
     * onCreate or from a granted prompt, never both.
     */
    private void getVideoFiles() {
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        // Sorting by DATE_ADDED descending puts the most recently added file first in the grid.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list as it was, and the adapter is still notified.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                VideoFiles file = new VideoFiles();
                // DATA is the file path and DURATION comes back as a string of milliseconds,
                // matching what VideoFiles keeps.
                file.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)));
                file.setDuration(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)));
                // Glide draws a frame of the video file itself.
                file.setThumbNail(file.getPath());
                mVideoFiles.add(file);
            }
            cursor.close();
        }
        System.out.println("videofiles " + mVideoFiles.size());
        // The adapter holds this same list, so one full refresh shows every row added above.
        mVideoFileAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the prompt is dismissed, counts as a refusal and loads
        // nothing.
        if (requestCode == REQUEST_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getVideoFiles();
        }
    }

    @Override
    public void onVideoItemClicked(VideoFiles file) {
        // Only the file path travels on; duration and thumbnail are not passed to the next screen.
        Intent intent = new Intent(VideoImagePickActivity.this, CropVideo_Activity.class);
        intent.putExtra("file", file.getPath());
        startActivity(intent);
    }
}
