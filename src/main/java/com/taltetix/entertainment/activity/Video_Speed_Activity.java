/*
 * Lets the user replay a chosen video and pick a playback rate of 0.5x, 1x or 2x before moving on
 * to Stickers_Activity. At 1x the file is passed on unchanged. At 0.5x or 2x, decreaseSpeed or
 * increaseSpeed builds an FFmpeg command that writes a new MP4 under the public Movies directory.
 * execFFmpegBinaryy runs it, drives a progress ring from FFmpeg's time= output, and opens the next
 * screen once it ends without failure. playSpeed, set by the rate buttons, is read both when next
 * is pressed and while progress is computed. Back asks for confirmation and returns to
 * CropVideo_Activity with the original file.
 */
package com.taltetix.entertainment.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.taltetix.entertainment.R;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;

import java.io.File;
import java.util.Arrays;
import java.util.Scanner;
import java.util.regex.Pattern;

public class Video_Speed_Activity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "VideoSpeen";
    VideoView videoView;
    /**
     * strSelectedImage is the video shown and processed here, taken from the "file" extra.
     * ORIGNAL_FILEPATH is carried through to later screens and used when returning to cropping.
     */
    String strSelectedImage, ORIGNAL_FILEPATH;
    ImageView img_back,loading_img,img_Speed;
    Button btn_next;
    private FFmpeg fFmpeg;
    ProgressDialog progressDialog;
    LinearLayout LL_speed,LL_processing;
    TextView txt_speed05,txt_speed1,txt_speed2;
    CircleProgressBar progress_bar_2;
    /**
     * Starts at "1x", so pressing next without choosing a rate passes the file on unchanged.
     */
    String playSpeed = "1x";
    /**
     * Tracks whether the speed panel is shown. It starts true, so the first tap on img_Speed hides
     * the panel.
     */
    boolean isvisible = true;
    /**
     * videototalDur is the source length in whole seconds. totalDur is the expected length of the
     * encoded output and serves as the denominator for progress.
     */
    int totalDur = 0,videototalDur = 0;
    AlertDialog.Builder builder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video__speed_);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Obtained once here and reused for every speed change.
        fFmpeg = FFmpeg.getInstance(this);
        img_back = findViewById(R.id.img_back);
        btn_next = findViewById(R.id.btn_next);
        img_Speed = findViewById(R.id.img_Speed);
        LL_speed = findViewById(R.id.LL_speed);
        progress_bar_2 = findViewById(R.id.progress_bar_2);
        videoView = findViewById(R.id.video_view_view_pager_item);
        strSelectedImage = getIntent().getStringExtra("file");
        ORIGNAL_FILEPATH = getIntent().getStringExtra("ORIGNAL_FILEPATH");
        loading_img = findViewById(R.id.loading_img);
        LL_processing = findViewById(R.id.LL_processing);
        txt_speed05 = findViewById(R.id.txt_speed05);
        txt_speed1 = findViewById(R.id.txt_speed1);
        txt_speed2 = findViewById(R.id.txt_speed2);

        txt_speed05.setOnClickListener(this);
        txt_speed1.setOnClickListener(this);
        txt_speed2.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        img_Speed.setOnClickListener(this);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        System.out.println("uri " + strSelectedImage);
        showVideo();

        progressDialog = new ProgressDialog(Video_Speed_Activity.this);
        progressDialog.setTitle(null);
        progressDialog.setCancelable(false);

        // Loads the animated loading drawable for the processing overlay that onProgress reveals.
        Glide.with(this)
                .load(R.drawable.loading)
                .into(loading_img);
    }

    /**
     * Loads strSelectedImage into the VideoView with media controls and loops it. start is
     * requested right away and takes effect once the player is prepared. The completion listener
     * restarts playback at the end.
     */
    public void showVideo() {
        MediaController mediaController = new MediaController(this);
        System.out.println("videofiledata " + strSelectedImage);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse(strSelectedImage));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The duration is recorded only once the player reports a video size. Until then
                // videototalDur stays 0, so totalDur stays 0 and the progress ring is not updated.
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

                        System.out.println("durationvideo " + Math.round(mp.getDuration()));
                        // Whole seconds of the millisecond duration: 45300 ms gives 45, 5300 ms
                        // gives 5.
                        videototalDur = mp.getDuration() / 1000;
                        System.out.println("videototalDur " +videototalDur);

                    }
                });


            }
        });
        videoView.start();

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.start();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // next dispatches on the chosen rate. Any unrecognised value falls back to passing the
        // file through unchanged.
        switch (v.getId()){
            case R.id.btn_next:
                if(playSpeed == "0.5x"){
                    decreaseSpeed();
                }else if(playSpeed == "1x"){
                    normalvideo();
                }else if(playSpeed == "2x"){
                    increaseSpeed();
                }else{
                    normalvideo();
                }
                break;

            case R.id.img_Speed:
                // Toggles the speed panel with INVISIBLE rather than GONE, so the layout keeps the
                // panel's space.
                if(!isvisible){
                    LL_speed.setVisibility(View.VISIBLE);
                    isvisible = true;
                }else {

                    LL_speed.setVisibility(View.INVISIBLE);
                    isvisible = false;
                }
                break;

            // Each rate button stores its label and restyles all three. The chosen one gets the
            // selected background and black text; the other two get the border and white text.
            // Nothing is encoded until next is pressed.
            case R.id.txt_speed05:
                playSpeed = "0.5x";
                txt_speed05.setBackground(getResources().getDrawable(R.drawable.speed_selected));
                txt_speed1.setBackground(getResources().getDrawable(R.drawable.boarder));
                txt_speed2.setBackground(getResources().getDrawable(R.drawable.boarder));
                txt_speed05.setTextColor(getResources().getColor(R.color.colorBlack));
                txt_speed1.setTextColor(getResources().getColor(R.color.colorWhite));
                txt_speed2.setTextColor(getResources().getColor(R.color.colorWhite));
                break;

            case R.id.txt_speed1:
                playSpeed = "1x";
                txt_speed1.setBackground(getResources().getDrawable(R.drawable.speed_selected));
                txt_speed05.setBackground(getResources().getDrawable(R.drawable.boarder));
                txt_speed2.setBackground(getResources().getDrawable(R.drawable.boarder));
                txt_speed1.setTextColor(getResources().getColor(R.color.colorBlack));
                txt_speed05.setTextColor(getResources().getColor(R.color.colorWhite));
                txt_speed2.setTextColor(getResources().getColor(R.color.colorWhite));
                break;

            case R.id.txt_speed2:
                playSpeed = "2x";
                txt_speed2.setBackground(getResources().getDrawable(R.drawable.speed_selected));
                txt_speed05.setBackground(getResources().getDrawable(R.drawable.boarder));
                txt_speed1.setBackground(getResources().getDrawable(R.drawable.boarder));
                txt_speed2.setTextColor(getResources().getColor(R.color.colorBlack));
                txt_speed05.setTextColor(getResources().getColor(R.color.colorWhite));
                txt_speed1.setTextColor(getResources().getColor(R.color.colorWhite));
                break;
        }
    }

    /**
     * The 1x path needs no encoding, so "file" and "ORIGNAL_FILEPATH_VIDEOSPEED" both carry the
     * current video. This screen then finishes, so back from the stickers screen does not return
     * here.
     */
    private void normalvideo() {
        Intent videospeed_activity = new Intent(Video_Speed_Activity.this, Stickers_Activity.class);
        videospeed_activity.putExtra("is_image", true);
        videospeed_activity.putExtra("file", strSelectedImage);
        videospeed_activity.putExtra("ORIGNAL_FILEPATH", ORIGNAL_FILEPATH);
        videospeed_activity.putExtra("ORIGNAL_FILEPATH_VIDEOSPEED", strSelectedImage);
        startActivity(videospeed_activity);
        finish();
    }

    /**
     * Builds the 2x command. Video timestamps are halved with setpts and the audio tempo is
     * doubled with atempo, so both streams stay in step.
     */
    private void increaseSpeed(){
        System.out.println("playbackSpeed " + playSpeed);
        String selectedVideoPath = strSelectedImage;
        File mediaStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        // Picks the first free name: SpeedUp_Video.mp4, then SpeedUp_Video1.mp4,
        // SpeedUp_Video2.mp4 and so on. With the first two already present, the loop stops at m =
        // 2.
        File f = new File(mediaStorageDir, "SpeedUp_Video" + ".mp4");
        int m = 0;
        while (f.exists()) {
            m++;
            f = new File(mediaStorageDir, "SpeedUp_Video" + m + ".mp4");
        }
        String destinationVideoPath = f.getAbsolutePath();
        // -y overwrites without asking, and the two -map options keep only the filtered streams.
        // The output is re-encoded as MPEG-4 video at about 2097 kbit/s and 60 frames per second.
        // The graph reads the first audio stream, so a source without audio makes the command
        // fail.
        String[] command1 = {"-y", "-i", selectedVideoPath, "-filter_complex", "[0:v]setpts=0.5*PTS[v];[0:a]atempo=2.0[a]", "-map", "[v]", "-map", "[a]", "-b:v", "2097k", "-r", "60", "-vcodec", "mpeg4",destinationVideoPath};
        execFFmpegBinaryy(command1, destinationVideoPath);
        System.out.println("filepathdaata " + destinationVideoPath);
    }

    /**
     * The 0.5x counterpart of increaseSpeed: timestamps are doubled and the audio tempo halved.
     * The output goes to the next free slowmotion_video name in the Movies directory.
     */
    private void decreaseSpeed(){

        String selectedVideoPath = strSelectedImage;
        File mediaStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        File f = new File(mediaStorageDir, "slowmotion_video" + ".mp4");
        int m = 0;
        while (f.exists()) {
            m++;
            f = new File(mediaStorageDir, "slowmotion_video" + m + ".mp4");
        }

        Log.d(TAG, "startTrim: src: " + selectedVideoPath);
        Log.d(TAG, "startTrim: dest: " + f.getAbsolutePath());
        String destinationVideoPath = f.getAbsolutePath();
        //ffmpeg -i input.mp4 -filter_complex "[0:v]setpts=2.0*PTS[v];[0:a]atempo=0.5[a]" -map "[v]" -map "[a]" output.mp4
        String[] command1 = {"-y", "-i",selectedVideoPath ,"-filter_complex","[0:v]setpts=2.0*PTS[v];[0:a]atempo=0.5[a]","-map", "[v]","-map", "[a]", "-b:v", "2097k", "-r", "60", "-vcodec", "mpeg4", destinationVideoPath};
        execFFmpegBinaryy(command1, destinationVideoPath);
        System.out.println("filepathdaata " + destinationVideoPath);
    }


    /**
     * Runs one FFmpeg command and, when it succeeds, opens Stickers_Activity with the output path.
     * If a command is already running, the exception is only logged and nothing happens.
     */
    private void execFFmpegBinaryy(final String[] pComplexCommand, final String pFilePath) {
        try {
            // All screen changes for the encode happen in these callbacks. onSuccess only logs;
            // moving to the next screen is left to onFinish.
            fFmpeg.execute(pComplexCommand, new FFmpegExecuteResponseHandler() {
                // Set by onFailure and read by onFinish to decide between staying on this screen
                // and moving on.
                private boolean failed;

                @Override
                public void onSuccess(String message) {
                    System.out.println("filepath " + pFilePath);

                }

                @Override
                public void onProgress(String message) {
                    // Every progress message shows the overlay and disables all controls, so no
                    // other rate or navigation can start during the encode.
                    LL_processing.setVisibility(View.VISIBLE);
                    txt_speed05.setClickable(false);
                    txt_speed1.setClickable(false);
                    txt_speed2.setClickable(false);
                    btn_next.setClickable(false);
                    img_back.setClickable(false);
                    img_Speed.setClickable(false);
                    // The output length follows from the rate: a 20 s source gives 40 s at 0.5x
                    // and 10 s at 2x. Any other label leaves totalDur as it was.
                    if(playSpeed == "0.5x"){
                        totalDur = videototalDur*2;
                    }else if(playSpeed == "2x"){
                        totalDur = videototalDur/2;
                    }
                    Log.d(TAG, "Started command : ffmpeg " + Arrays.toString(pComplexCommand));
                    Log.d(TAG, "progress : " + totalDur);

                    // Captures the digits and separators after "time=" in FFmpeg's progress line,
                    // for example 00:00:05.00.
                    Pattern pattern = Pattern.compile("(?<=time=)[\\d:.]*");
                    String progress = new Scanner(message).findWithinHorizon(pattern, 0);
                    if (progress != null) {
                        String[] separated = progress.split(":");
                        float progvalue_initial = 0;
                        if (totalDur != 0) {
                            // Converts hours:minutes:seconds to seconds and divides by the
                            // expected output length. For example, 00:00:05.00 against totalDur 10
                            // gives 5 / 10 * 100 = 50 percent. The check above avoids dividing by
                            // zero while the source duration is unknown.
                            progvalue_initial = (Integer.parseInt(separated[0]) * 3600 + Integer.parseInt(separated[1]) * 60 + Float.parseFloat(separated[2])) / totalDur * 100.0F;
                            progress_bar_2.setProgress((int) progvalue_initial);
                            Log.d(TAG, "=======PROGRESS======== " + progvalue_initial + "--" + progress_bar_2.getProgress());
                        }
                    }

                }

                @Override
                public void onFailure(String message) {
                    System.out.println("failure " + message);
                    failed = true;
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {
                    // onFinish also runs after onFailure. A failed encode has no output file, so
                    // the user stays here with every control enabled again.
                    LL_processing.setVisibility(View.GONE);
                    // The rate buttons are re-enabled on both outcomes. The navigation controls
                    // are re-enabled only on failure, because success finishes this screen.
                    txt_speed05.setClickable(true);
                    txt_speed1.setClickable(true);
                    txt_speed2.setClickable(true);
                    if (failed) {
                        btn_next.setClickable(true);
                        img_back.setClickable(true);
                        img_Speed.setClickable(true);
                        Toast.makeText(Video_Speed_Activity.this, "Error in creating video...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Success hands on the encoded file as "file" and keeps the source as
                    // "ORIGNAL_FILEPATH_VIDEOSPEED", the same extras normalvideo sends.
                    Intent videospeed_activity = new Intent(Video_Speed_Activity.this, Stickers_Activity.class);
                    videospeed_activity.putExtra("is_image", true);
                    videospeed_activity.putExtra("file", pFilePath);
                    videospeed_activity.putExtra("ORIGNAL_FILEPATH", ORIGNAL_FILEPATH);
                    videospeed_activity.putExtra("ORIGNAL_FILEPATH_VIDEOSPEED", strSelectedImage);
                    startActivity(videospeed_activity);
                    finish();
                    System.out.println("filepathcheck " + pFilePath);
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed(){
        // Back never leaves directly; it asks first. Confirm reopens CropVideo_Activity with the
        // original file rather than returning to the previous screen, and Cancel just closes the
        // dialog.
        builder = new AlertDialog.Builder(this);
        builder.setMessage("All changes of this page will be discarded. Are you sure you want to continue?")
                .setCancelable(false)
                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                        Intent in = new Intent(Video_Speed_Activity.this, CropVideo_Activity.class);
                        in.putExtra("file",ORIGNAL_FILEPATH);
                        startActivity(in);
                        finish();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }
}
