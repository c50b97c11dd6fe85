package com.taltetix.entertainment.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetix.entertainment.R;
import com.taltetix.entertainment.adapter.PreviewImageAdapter;
import com.taltetix.entertainment.adapter.StickerAdapter;
import com.taltetix.entertainment.utils.PreferenceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Takes one frame per second of the clip into a folder (kept under "ThumbImagepath"), lets the user
 * pick one as the cover ("savedImage"), shows the stickers, then hands the clip on to
 * UploadPostActivity.
 */
public class Stickers_Activity extends AppCompatActivity {

    ImageView img_back;
    Button btn_next;
    RecyclerView rv_cover_frames, rv_stickers;
    ArrayList<String> mFramePaths = new ArrayList<>();
    /**
     * Drawable ids shown in this order in the sticker row. Arrays.asList gives a fixed-size list,
     * so adding or removing entries at runtime throws.
     */
    List<Integer> mStickers = Arrays.asList(R.drawable.filmy_folkspng, R.drawable.iv_watermark,
            R.drawable.ic_profile, R.drawable.ic_person_black_24dp);
    /**
     * True when the clip comes from Video_Speed_Activity ("file" is a String path), false when it
     * comes from CreateVideo_Activity ("video_file_path" is a Uri).
     */
    boolean isImage;
    String strVideoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stickers_);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        img_back = findViewById(R.id.img_back);
        btn_next = findViewById(R.id.btn_next);
        rv_cover_frames = findViewById(R.id.rv_cover_frames);
        rv_stickers = findViewById(R.id.rv_stickers);

        isImage = getIntent().getBooleanExtra("is_image", false);
        if (isImage) {
            strVideoPath = getIntent().getStringExtra("file");
        } else {
            Uri uri = getIntent().getParcelableExtra("video_file_path");
            // getPath keeps only the path part of the Uri. The frame retriever then opens that as
            // a plain file path.
            strVideoPath = uri.getPath();
        }
        System.out.println("stickersvideo " + strVideoPath);

        // A cover left from an earlier clip must not be taken for this one.
        PreferenceHelper.remove("savedImage");
        // Frames are written before the adapter is built, so the adapter gets the full list and
        // needs no change notice.
        getFrames();

        rv_cover_frames.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_cover_frames.setAdapter(new PreviewImageAdapter(mFramePaths, this));
        rv_stickers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_stickers.setAdapter(new StickerAdapter(this, mStickers));

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // UploadPostActivity reads the same extras this screen got: video_file_path (Uri),
                // duration, audio_file, music title and artist name, or is_image with file.
                Intent intent = new Intent(Stickers_Activity.this, UploadPostActivity.class);
                intent.putExtras(getIntent());
                startActivity(intent);
                // Closing this screen means going back from the upload screen skips it.
                finish();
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
     * Writes a JPEG for each second of the clip. Frames the retriever cannot give are skipped.
     */
    private void getFrames() {
        // Each visit gets a new folder named by the current time, so frames of different clips
        // never mix. Earlier folders are not removed here.
        File folder = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Thumb_" + System.currentTimeMillis());
        folder.mkdirs();
        // Saved before any frame is written, so the path is stored even when no frame comes out.
        PreferenceHelper.putString("ThumbImagepath", folder.getAbsolutePath());

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(strVideoPath);
            String strDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Without a known duration only the first frame is asked for.
            long videoDuration = strDuration != null ? Long.parseLong(strDuration) : 1000;
            // One frame per whole second from 0. A 3500 ms clip asks for 0, 1000, 2000 and 3000
            // ms, giving thumb_0 to thumb_3.
            for (long time = 0; time < videoDuration; time += 1000) {
                // The time is in microseconds, hence the * 1000. CLOSEST_SYNC takes the nearest
                // key frame, so neighbouring seconds can give the same picture.
                Bitmap frame = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    continue;
                }
                File file = new File(folder, "thumb_" + (time / 1000) + ".jpg");
                FileOutputStream out = new FileOutputStream(file);
                // JPEG at quality 90 out of 100.
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                mFramePaths.add(file.getAbsolutePath());
            }
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * From the camera the clip stays pending in CreateVideo_Activity, which is still underneath;
     * from the gallery the speed step is opened again on the trimmed clip.
     */
    @Override
    public void onBackPressed() {
        if (isImage) {
            Intent intent = new Intent(Stickers_Activity.this, Video_Speed_Activity.class);
            intent.putExtra("is_image", true);
            // The speed screen gets, as its "file", the path this screen received under
            // ORIGNAL_FILEPATH_VIDEOSPEED. ORIGNAL_FILEPATH passes through unchanged.
            intent.putExtra("file", getIntent().getStringExtra("ORIGNAL_FILEPATH_VIDEOSPEED"));
            intent.putExtra("ORIGNAL_FILEPATH", getIntent().getStringExtra("ORIGNAL_FILEPATH"));
            startActivity(intent);
        }
        // Runs on both paths. When no new screen is started, the one underneath shows again.
        finish();
    }
}
