/*
 * Shows the videos that use the same music as a chosen video, and lets the user start a new video
 * with that music. onCreate reads the chosen VideoList_Content from the intent, and getmusicVideos
 * then asks the API for videos by its music id. A non-empty answer fills a three-column grid and
 * sets hasVideoList; an empty one shows the empty layout instead. The capture button then takes
 * one of two paths: with a list it downloads the music file directly, and without one it downloads
 * the video and extracts its sound through FFmpeg. Both paths share one progress dialog and end by
 * opening CreateVideo_Activity with the music data and the audio file path.
 */
package com.taltetix.entertainment.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.taltetix.entertainment.R;
import com.taltetix.entertainment.model.AudioSongAdapter;
import com.taltetix.entertainment.model.useraccount_post_video.Constant;
import com.taltetix.entertainment.model.video_by_musicId.VBM_content;
import com.taltetix.entertainment.model.video_by_musicId.VBM_main;
import com.taltetix.entertainment.model.video_list.VideoList_Content;
import com.taltetix.entertainment.utils.ApiHandler;
import com.taltetix.entertainment.utils.PreferenceHelper;
import com.taltetix.entertainment.utils.Utility;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AudioSongUsedActivity extends AppCompatActivity
        implements View.OnClickListener, AudioSongAdapter.SetOnAudioSongItemClickListener {
    private static final String TAG = "AudioSongUsed";
    /**
     * Set from the chosen video's id in onCreate. It is static, so it is shared by all instances
     * and keeps the id of the last one created.
     */
    public static int audioUsedId;
    List<VBM_content> mContents = new ArrayList<>();
    /**
     * Chooses the capture-button path in onClick. It stays false until a successful response with
     * at least one video arrives, so before that, or after a failed request, the extraction path
     * is taken.
     */
    boolean hasVideoList = false;

    ImageButton fabCaptureVideo,ibShowVideo;

    LinearLayout llAudioSong;

    NestedScrollView nsvAudioSong;

    RecyclerView rvAudio;

    AudioSongAdapter mSongAdapter;

    ImageView imageButton3;

    private VideoList_Content contentItem;
    FFmpeg mFFmpeg;
    /**
     * Music data sent to CreateVideo_Activity as the file extra. It is either the first video of
     * the response, or a copy of the chosen video's title, name, music file and music id when the
     * response is empty.
     */
    private VBM_content mVBM_content;
    ImageView ivSongImage;
    /**
     * One dialog is reused for both downloads and the FFmpeg run; it is built once in
     * showLoadingSoundDialog.
     */
    private Dialog dialog;
    private TextView tvProgress;
    private TextView tvMessage;
    private int downloadId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_song_used);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        imageButton3 = findViewById(R.id.imageButton3);
        mFFmpeg = FFmpeg.getInstance(this);
        // The intent must carry a VideoList_Content under content. Without it,
        // getSerializableExtra returns null and getId throws a NullPointerException.
        contentItem = (VideoList_Content) getIntent().getSerializableExtra("content");
        audioUsedId = contentItem.getId();
        bindViews();
        // With nested scrolling off and the grid not focusable, the grid scrolls as part of the
        // NestedScrollView, which takes focus instead of the grid.
        rvAudio.setNestedScrollingEnabled(false);
        rvAudio.setFocusable(false);
        nsvAudioSong.requestFocus();
        fabCaptureVideo.setOnClickListener(this);
        // The request is asynchronous, so hasVideoList and mVBM_content are filled only when the
        // callback runs.
        getmusicVideos();
        // The dialog exists before any download can start, because downloads begin only from a
        // button click.
        showLoadingSoundDialog();

        imageButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds the progress dialog and keeps its two text views, which the download and FFmpeg
     * callbacks update.
     */
    private void showLoadingSoundDialog() {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.layout_progress_percentage_dialog);
        tvProgress = dialog.findViewById(R.id.tv_progress_percentage);
        tvMessage = dialog.findViewById(R.id.tv_progress_percentage_dialog_message);
        // Neither back nor an outside touch closes it, so it stays up until a callback hides it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Loads the videos for this music when a connection is available. Otherwise only a toast is
     * shown and hasVideoList stays false.
     */
    private void getmusicVideos() {
        if (MainActivity.isInternetAvailable(this)) {
            Call<VBM_main> listCall = ApiHandler.getApiService("https://media-app.example/api/v1/").getMusicWiseVideo(setParams());
            listCall.enqueue(new Callback<VBM_main>() {
                @Override
                public void onResponse(Call<VBM_main> call, Response<VBM_main> response) {
                    // Only a 200 response is handled. Any other code leaves the screen and the
                    // flags unchanged, with no toast.
                    if (response.code() == 200) {
                        if (response.body().getStatus().equals("success")) {
                            if (response.body().getContent().size() > 0) {
                                mContents = response.body().getContent();
                                hasVideoList = true;
                                mSongAdapter = new AudioSongAdapter(mContents, AudioSongUsedActivity.this);
                                rvAudio.setLayoutManager(new GridLayoutManager(AudioSongUsedActivity.this, 3));
                                rvAudio.setAdapter(mSongAdapter);
                                // The first video supplies the music file that the capture button
                                // downloads.
                                mVBM_content = response.body().getContent().get(0);
                            } else {
                                hasVideoList = false;
                                // With no videos, the empty layout replaces the scroll view and
                                // the music data is rebuilt from the chosen video itself.
                                llAudioSong.setVisibility(View.VISIBLE);
                                nsvAudioSong.setVisibility(View.GONE);
                                mVBM_content = new VBM_content();
                                mVBM_content.setTitle(contentItem.getTitle());
                                mVBM_content.setName(contentItem.getName());
                                mVBM_content.setMusicFile(contentItem.getMusicFile());
                                mVBM_content.setMusicId(contentItem.getMusicId());
                            }
                        } else {
                            // A 200 response whose status is not success only shows this toast and
                            // sets no data.
                            Toast.makeText(AudioSongUsedActivity.this, R.string.error_message_response_not_found, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<VBM_main> call, Throwable t) {

                    Toast.makeText(AudioSongUsedActivity.this, R.string.error_message_response_not_found, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.error_message_response_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Request body for the lookup: the saved user id (an empty string when none is stored) and the
     * music id as text.
     */
    private Map<String, String> setParams() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", PreferenceHelper.getString("id", ""));
        map.put("music_id", String.valueOf(contentItem.getMusicId()));
        return map;
    }

    /**
     * Finds the views, wires the show-video button and loads the chosen video's file as the song
     * image.
     */
    private void bindViews() {
        rvAudio = findViewById(R.id.rv_audio_song_video);
        nsvAudioSong = findViewById(R.id.nsv_audio_song);
        fabCaptureVideo = findViewById(R.id.floatingActionButton_audio_song);
        llAudioSong = findViewById(R.id.ll_audio_song_used);
        ivSongImage = findViewById(R.id.iv_audio_song_image);
        ibShowVideo = findViewById(R.id.ib_audio_song);
        ibShowVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AudioSongUsedActivity.this, ViewUploadPostActivity.class);
                intent.putExtra("video_file_path", contentItem.getFile());
                intent.putExtra("is_from_storage", true);
                // ViewUploadPostActivity is told whether the file is an image or a video, as
                // decided by Constant.checkIsImage on its path.
                if (Constant.checkIsImage(contentItem.getFile())) {
                    intent.putExtra("is_image", true);
                } else {
                    intent.putExtra("is_image", false);
                }

                startActivity(intent);
            }
        });
        Glide.with(this).load(contentItem.getFile()).into(ivSongImage);
    }

    @Override
    public void onClick(View v) {
        // Only the capture button registers this listener; the back button and the show-video
        // button have their own.
        switch (v.getId()) {
            case R.id.floatingActionButton_audio_song:
                // Music already known from a video list is downloaded as it is. Otherwise the
                // sound has to be taken out of the chosen video.
                if (hasVideoList) {
                    downloadAudioSong(mVBM_content.getMusicFile());
                } else {
                    extractAudioFromVideo();
                }
                break;
        }
    }

    @Override
    public void onSongItemClick(VBM_content item) {

    }

    /**
     * Downloads the music file into a folder on external storage and shows percent progress in the
     * shared dialog. It then opens CreateVideo_Activity with the local path.
     */
    private void downloadAudioSong(String strUrl) {
        Log.e("strUrl", strUrl);
        // The folder name begins with a dot; mkdirs creates it and any missing parent folders.
        File rootPath = new File(Environment.getExternalStorageDirectory(), ".wsv");
        if (!rootPath.exists()) {
            rootPath.mkdirs();
        }

        // The name is the text after the last slash, e.g. a/b/song.mp3 gives song.mp3. With no
        // slash, lastIndexOf gives -1 and the whole string is used.
        final String fileName = strUrl.substring(strUrl.lastIndexOf("/") + 1);
        // Same folder and name as the download target below, so this path points at the finished
        // file.
        File audioFilePath = new File(rootPath, fileName);

        if (!rootPath.exists()) {
            rootPath.mkdirs();
        }

        // Start and resume show the dialog; pause, cancel, completion and error each hide it.
        downloadId = PRDownloader.download(strUrl, rootPath.getAbsolutePath(), fileName)
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        dialog.show();
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {
                        dialog.hide();
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        dialog.hide();

                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        // Integer percent, for example 512 of 2048 bytes gives 25. While the size
                        // is unknown (totalBytes 0 or less) no percent is shown.
                        if (progress.totalBytes > 0) {
                            long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                            tvProgress.setText(progressPercent + " %");
                        }
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        dialog.hide();
                        Toast.makeText(AudioSongUsedActivity.this, "Download Complete", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(AudioSongUsedActivity.this, CreateVideo_Activity.class);
                        // CreateVideo_Activity receives the music data, the flag extract_audio set
                        // to yes, and the downloaded file's path.
                        i.putExtra("file", mVBM_content);
                        i.putExtra("extract_audio", "yes");
                        i.putExtra("audio_file", audioFilePath.getAbsolutePath());
                        startActivity(i);
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        dialog.hide();
                        System.out.println("songError "+ error.toString());
                        Toast.makeText(AudioSongUsedActivity.this, "Error while sharing video", Toast.LENGTH_SHORT).show();
                    }
                });

    }


    /**
     * Used when no video list exists: the chosen video's own file is downloaded and its sound
     * extracted.
     */
    public void extractAudioFromVideo() {
        String strUrl = contentItem.getFile();
        System.out.println("audiosongused_file "+ strUrl);
        downloadIdVideo(strUrl);
    }

    /**
     * Downloads the video into the Movies folder on external storage, then builds and runs the
     * audio-extraction command on it.
     */
    private void downloadIdVideo(String strUrl) {
        File rootPath = new File(Environment.getExternalStorageDirectory(), "Movies");
        if (!rootPath.exists()) {
            rootPath.mkdirs();
        }

        // Commas become underscores because execFFmpegBinary splits the command on commas. A comma
        // in the file name would otherwise break the path into separate arguments.
        final String fileName = strUrl.substring(strUrl.lastIndexOf("/") + 1).replace(",", "_");
        File videoFilePath = new File(rootPath, fileName);

        if (!rootPath.exists()) {
            rootPath.mkdirs();
        }
        downloadId = PRDownloader.download(strUrl, rootPath.getAbsolutePath(), fileName)
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        dialog.show();
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {
                        dialog.hide();
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        dialog.hide();

                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        if (progress.totalBytes > 0) {
                            long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                            tvProgress.setText(progressPercent + " %");
                        }
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        dialog.hide();
                        System.out.println("videofile "+ videoFilePath.getAbsolutePath());
                        System.out.println("Mainfile "+ String.valueOf(videoFilePath));

                        try {
                            // createAudioFilePath may throw IOException. In that case the stack
                            // trace is printed and nothing further happens, with the dialog
                            // already hidden.
                            String strOutputFilePath = Utility.createAudioFilePath(".mp3", AudioSongUsedActivity.this);
                            // The extraction template takes the downloaded video path and the new
                            // .mp3 path, in that order.
                            String audiofile = String.format(Utility.EXTRACT_AUDIO_FROM_VIDEO, videoFilePath, strOutputFilePath);
                            // The message is set now so that the dialog, shown again by the FFmpeg
                            // onStart callback, reads as extraction rather than download.
                            tvMessage.setText("Extracting Sound...");
                            System.out.println("audiofile "+audiofile);
                            System.out.println("strOutputFilePath "+strOutputFilePath);
                            execFFmpegBinary(audiofile,strOutputFilePath);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        dialog.hide();
                        Toast.makeText(AudioSongUsedActivity.this, "Error while creating video", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * Runs one FFmpeg command given as a comma-separated string. It opens CreateVideo_Activity
     * with the output file once the command finishes without failure.
     */
    private void execFFmpegBinary(String command, final String strOutputFilePath) {
        // Each comma starts a new argument, e.g. the text -i,in.mp4,out.mp3 becomes the three
        // arguments -i, in.mp4 and out.mp3.
        final String[] split = command.split(",");
        Log.i(TAG, "execFFmpegBinary: " + command);
        try {
            mFFmpeg.execute(split, new ExecuteBinaryResponseHandler() {
                // Set only by onFailure and read by onFinish, so a failed run does not open the
                // next screen.
                private boolean failed;

                @Override
                public void onFailure(String s) {
                    failed = true;
                    dialog.hide();
                    Log.d(TAG, "onFailure: " + s);
                    Log.d("PATH", strOutputFilePath);
                    Toast.makeText(AudioSongUsedActivity.this, "Error while extracting song from video", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String s) {
                    Log.d(TAG, "onSuccess: " + s);
                }

                @Override
                public void onProgress(String s) {
                    Log.d(TAG, "onProgress: " + s);
                }

                @Override
                public void onStart() {
                    // Shows the dialog again, since the download that came before the command hid
                    // it on completion.
                    dialog.show();
                    Log.d(TAG, "onStart: ");
                }

                // onFinish runs after both success and failure; only after success does it open
                // CreateVideo_Activity with the output path.
                @Override
                public void onFinish() {
                    dialog.hide();
                    if (failed) {
                        return;
                    }
                    Toast.makeText(AudioSongUsedActivity.this, "audioconvert", Toast.LENGTH_SHORT).show();
                    System.out.println("strOutputFilePathDONE "+ strOutputFilePath);
                    System.out.println("filepath "+ String.valueOf(contentItem));
                    Intent i = new Intent(AudioSongUsedActivity.this, CreateVideo_Activity.class);
                    i.putExtra("file", mVBM_content);
                    i.putExtra("extract_audio", "yes");
                    i.putExtra("audio_file", strOutputFilePath);
                    startActivity(i);
                    Log.d(TAG, "Finished command : ffmpeg " + command);
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // a command is already running, so nothing is extracted
            Toast.makeText(AudioSongUsedActivity.this, "Error while extracting song from video", Toast.LENGTH_SHORT).show();
        }
    }
}
