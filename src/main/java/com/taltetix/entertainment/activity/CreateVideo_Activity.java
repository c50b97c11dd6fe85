/*
 * Records a short camera clip, optionally while a chosen backing track plays, and hands the
 * resulting file to Stickers_Activity. onCreate reads the intent extras, prepares the track
 * through getAudioMetadata and sets up the camera once permissions allow; the capture button then
 * starts a snapshot recording together with the track, its playback speed and a countdown timer
 * that can stop the recording. When the camera delivers the file, it is passed on directly if no
 * track path is set; otherwise FFmpeg adds the track, and at speeds other than 1x two more FFmpeg
 * passes follow, one changing the timing and one reattaching the audio. The fields playSpeed,
 * maxDuration, audioFilePath, mpMain and IS_REDIRECTED carry state between these steps. The
 * "video_file_path" preference marks that a recording exists, which switches the screen into a
 * looping preview in onCreate and onResume.
 */
package com.taltetix.entertainment.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetix.entertainment.R;
import com.taltetix.entertainment.adapter.VideoEffectAdapter;
import com.taltetix.entertainment.model.video_by_musicId.VBM_content;
import com.taltetix.entertainment.utils.PreferenceHelper;
import com.taltetix.entertainment.utils.Utility;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.WhiteBalance;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CreateVideo_Activity extends AppCompatActivity implements
        View.OnClickListener, VideoEffectAdapter.SetOnEffectItemClickListener {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION = 1;
    private static final String TAG = "UploadPost";
    /**
     * Screen size in pixels, written in onCreate each time the screen is created; being static, it
     * holds the values of the most recently created instance for the whole process.
     */
    public static int mDisplayWidth;
    public static int mDisplayHeight;
    private static final long VIDEO_SIZE = 5000000;

    ConstraintLayout create_videobtn_layout;
    RelativeLayout LL_Buttons;
    /**
     * Camera output file, set in onVideoTaken and read by mergeAudioVideo when building the FFmpeg
     * command.
     */
    private File strVideoFile;
    private ImageView img_check_video;
    private ImageView ib_pause_video;
    CardView card_effect;
    private TextView tvProgress;
    private ImageView ibVideoEffect;
    private ImageView ib_effect;
    private TextView tvAddSound;
    LinearLayout LL_speed;
    LinearLayout LL_time;
    ImageView ibToggleCamera;
    private ProgressBar pbDuration;
    /**
     * Toggle flags for the speed, effect and timer panels; each click flips its flag and decides
     * whether the panel is shown or hidden.
     */
    boolean isvisible = false;
    boolean isEffectvisible = false;
    boolean isTimevisible = false;


    private ImageView ibCaptureVideo, ib_timer, ib_speed;
    private CameraView cameraView;
    private ImageView ibVideoLibrary;
    String str_uri;
    /**
     * Player for the prepared backing track. It is null when no track loaded or after
     * stopCapturingVideo released it, and whether it is null decides how startCountDownTimer ends
     * a recording and whether a second capture press stops it.
     */
    private MediaPlayer mpMain;
    /**
     * One of "0.1x", "0.5x", "1x", "2x" or "3x", set by the speed buttons; it picks the track rate
     * in setVideoSpeed, the timer length in startCountDownTimer and which FFmpeg chain runs after
     * recording.
     */
    String playSpeed = "1x";
    private CountDownTimer countDownTimer;
    /**
     * pd is created in the first FFmpeg pass's onStart, while progressDialog is built once in
     * onCreate and shared by the two later passes.
     */
    ProgressDialog pd;
    ProgressDialog progressDialog;
    private RecyclerView rvVideoEffect;
    /**
     * Set when the backing track finishes playing during a recording.
     */
    boolean isAudioFinish = false;
    private FFmpeg fFmpeg;


    String str_extractAudio = "";
    /**
     * Recording limit in milliseconds. The time buttons set 15000 or 45000, and
     * startCountDownTimer overwrites it for some speeds when a track is loaded; that overwrite
     * stays until a time button is pressed again.
     */
    private int maxDuration = 15000; // default max: 15 seconds
    /**
     * Copied from maxDuration when a recording starts and passed to Stickers_Activity as the
     * "duration" extra.
     */
    private int duration = maxDuration;
    /**
     * True until the first recording result has been acted on. It turns false once
     * Stickers_Activity is started or a merge begins, so later onVideoTaken calls on this screen
     * do nothing; a reshoot gets a new instance with the flag true again.
     */
    private boolean IS_REDIRECTED = true;
    /**
     * Last path produced by getLocalFile.
     */
    private String videoFilePath;
    /**
     * Path of the backing track. An empty string means no track: the camera then records the
     * microphone and the result skips FFmpeg entirely.
     */
    private String audioFilePath = "";
    private String audioname = "";
    /**
     * Guard that keeps setUpVideoCamera to a single run, since the permission check reaches it
     * from several places.
     */
    private boolean isCreated = false;
    ImageView img_close;
    VBM_content mVBM_content;
    /**
     * Music id from the "file" extra, forwarded to Stickers_Activity; it stays empty when that
     * extra is absent.
     */
    private String strMusicId = "";
    /**
     * True when no "file" extra arrived. mVBM_content is then null, which is why the music title
     * and artist extras are only added when this is false.
     */
    private boolean isAddSoundFromAudioList = false;
    private Dialog dialog;
    TextView txt_speed01, txt_speed05, txt_speed1, txt_speed2, txt_speed3,
            txt_time1, txt_time2;
    private String strUrl = "https://sample-videos.com/audio/mp3/crowd-cheering.mp3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_video_);

        // Keeps the display awake while recording or looping the preview.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mDisplayWidth = metrics.widthPixels;
        mDisplayHeight = metrics.heightPixels;
        System.out.println("height " + mDisplayHeight);
        System.out.println("Width " + mDisplayWidth);
        // Only logged; nothing else in this screen reads the value.
        if (getIntent().getStringExtra("extract_audio") != null) {
            str_extractAudio = getIntent().getStringExtra("extract_audio");
        }

        System.out.println("str_extractAudio " + str_extractAudio);

        // The serialized music item supplies the track URL, the music id and the name used later
        // for the title extras. Its absence marks the sound as coming from the audio list.
        if (getIntent().getSerializableExtra("file") != null) {
            mVBM_content = (VBM_content) getIntent().getSerializableExtra("file");
            if (mVBM_content.getMusicFile() != null) {
                strUrl = mVBM_content.getMusicFile();
            }
            strMusicId = String.valueOf(mVBM_content.getMusicId());
            audioFilePath = getIntent().getStringExtra("audio_file");
        } else {
            isAddSoundFromAudioList = true;
        }
        // Built once and made non-cancelable, so the user cannot dismiss it while the speed-change
        // and audio passes run.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(null);
        progressDialog.setCancelable(false);
        // FFmpeg is set up here and the instance used by all three execute calls is taken before
        // any recording can finish.
        Utility.setupFfmpeg(this);
        fFmpeg = FFmpeg.getInstance(this);
        System.out.println("maxduration "+maxDuration);
        // init must run before the next lines, because they use tvAddSound and cameraView.
        init();
        // When a track path arrives, its name is shown on the add-sound label; this also overrides
        // the path read at the music-item step.
        if (getIntent().getStringExtra("audio_file") != null) {
            audioFilePath = getIntent().getStringExtra("audio_file");
            audioname = getIntent().getStringExtra("audio_name");
            tvAddSound.setText(audioname);
            System.out.println("audioname " + audioname);
        }
        System.out.println("audiopath " + audioFilePath);

        // A stored path means a recording already exists, so the camera is hidden and that video
        // plays in the VideoView instead. Restarting it on completion makes it loop.
        if (PreferenceHelper.contains("video_file_path")) {
            str_uri = PreferenceHelper.getString("video_file_path", "");
            Uri uri = Uri.parse(str_uri);
            VideoView camera_videoview = findViewById(R.id.camera_videoview);
            camera_videoview.setVisibility(View.VISIBLE);
            cameraView.setVisibility(View.GONE);
            camera_videoview.setVideoURI(uri);
            camera_videoview.start();
            camera_videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    camera_videoview.start();
                }
            });
        }

        // The permission check also runs again from getAudioMetadata; isCreated keeps the camera
        // setup to one run however often it is reached.
        checkStorageRecordingPermission();
        getAudioMetadata();

    }

    /**
     * Builds, but does not show, a non-cancelable percentage dialog; this is the only place
     * tvProgress is assigned, and the buffering listener in getAudioMetadata writes to it.
     */
    private void showLoadingSoundDialog() {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.layout_progress_percentage_dialog);

        tvProgress = dialog.findViewById(R.id.tv_progress_percentage);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Prepares the chosen audio file synchronously. The player still posts its prepared event to
     * the main looper, so the listener registered afterward sets mpMain. If the file cannot be
     * opened, for example when the path is empty, the player is released and the permission check
     * still runs so that the camera is set up.
     */
    private void getAudioMetadata() {

        MediaPlayer mp = new MediaPlayer();

        try {
            Log.d("MP3", audioFilePath);
            mp.setDataSource(audioFilePath);
            mp.prepare();

            // Writes the buffering percentage into tvProgress, which is set only by
            // showLoadingSoundDialog.
            mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
                    Log.d("PERCENT", i + "%");
                    tvProgress.setText(i + "%");
                }
            });

            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mpMain = mediaPlayer;

                    // Rechecks permissions once the track is ready, so the camera is set up when
                    // permissions are already granted; the isCreated guard makes repeat calls
                    // harmless.
                    checkStorageRecordingPermission();
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
            mp.release();
            checkStorageRecordingPermission();
        }
    }

    /**
     * Returns true only when storage and microphone permissions are all granted, and has the
     * camera set up whenever it returns true. Below API 23, permissions are granted at install time, so
     * it always returns true. Otherwise it requests all three permissions and returns false. The
     * result arrives asynchronously, in onRequestPermissionsResult.
     */
    private boolean checkStorageRecordingPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A single missing permission out of the three is enough to request all three again.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, REQUEST_PERMISSION);
                return false;
            } else {
                setUpVideoCamera();
                return true;
            }
        } else {
            setUpVideoCamera();
            return true;
        }

    }

    /** Sets up the camera once the user has granted every requested permission. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denied permission ends the callback without setting up the camera; the next
        // capture press calls the check again, which requests again.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // An empty result array, as when the request is interrupted, also leaves the camera unset.
        if (requestCode == REQUEST_PERMISSION && grantResults.length > 0) {
            setUpVideoCamera();
        }
    }

    /** Runs once per screen: later calls find the camera already set up and its listener added. */
    private void setUpVideoCamera() {
        if (isCreated) {
            return;
        }
        isCreated = true;
        // Binding the camera to this activity's lifecycle lets the library open and close it with
        // the screen, without explicit open or close calls here.
        cameraView.setLifecycleOwner(this);
        cameraView.setPlaySounds(false);
        // onVideoTaken receives the finished file after stopVideo, whether the stop came from the
        // button, the timer or the track ending.
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onVideoTaken(@NonNull VideoResult result) {
                super.onVideoTaken(result);
                System.out.println("videotaken " + result.getFile().toString());
                // Only the first result is acted on; see IS_REDIRECTED.
                if (IS_REDIRECTED) {
                    strVideoFile = result.getFile();

                    // Releases the track and turns camera audio off before the result is used.
                    stopCapturingVideo();

                    // Without a track the raw recording is final: its path is stored, which puts
                    // this screen into preview mode on return, and Stickers_Activity receives a
                    // file Uri. With a track, FFmpeg merges first.
                    if (audioFilePath.equals("")) {
                        PreferenceHelper.putString("video_file_path", strVideoFile.getAbsolutePath().toString());
                        Intent intent = new Intent(CreateVideo_Activity.this, Stickers_Activity.class);
                        intent.putExtra("video_file_path", Uri.fromFile(strVideoFile));
                        intent.putExtra("duration", duration);
                        intent.putExtra("music_id", strMusicId);
                        intent.putExtra("fromCreate", "fromCreate");
                        startActivity(intent);
                        IS_REDIRECTED = false;
                    } else {
                        combineAudioVideo();
                    }
                }
                // Re-enables the library button that the capture press disabled.
                ibVideoLibrary.setClickable(true);

            }
        });

    }

    private void combineAudioVideo() {

        Log.d("FILE_PATH", strVideoFile + "," + audioFilePath);
        // Guards against a second merge on the same screen.
        if (IS_REDIRECTED) {
            mergeAudioVideo();
        }
    }

    private void mergeAudioVideo() {
        // Cleared before any work, so another video result cannot start a second merge while
        // FFmpeg runs.
        IS_REDIRECTED = false;
        try {
            String strOutputFilePath = getLocalFile(true);
            String cmd;

            // At 1x the template takes video, track and output and produces the final file. At
            // other speeds it takes only video and output; the track is added after the speed
            // change, in execFFmpegBinary_Convert.
            if (playSpeed.equals("1x")) {
                cmd = String.format(Utility.REMOVE_ADD_AUDIO_TO_VIDEO1, strVideoFile.getAbsolutePath(), audioFilePath, strOutputFilePath);
            } else {
                cmd = String.format(Utility.REMOVE_ADD_AUDIO_TO_VIDEO, strVideoFile.getAbsolutePath(), strOutputFilePath);
            }

            System.out.println("command " + cmd);
            execFFmpegBinary(cmd, strOutputFilePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void execFFmpegBinary(String comd, final String strOutputFilePath) {
        // The templates separate arguments with commas, so every argument, file paths included,
        // must contain no comma or it would be split in two.
        String[] cmd = comd.split(",");
        Log.i(TAG, "execFFmpegBinary: " + comd);
        try {
            fFmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    // pd was created in onStart, which the library calls before the command runs.
                    pd.dismiss();
                    Toast.makeText(CreateVideo_Activity.this, "Error in creating video...", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String s) {

                    Toast.makeText(CreateVideo_Activity.this, "Success", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onProgress(String s) {
                    Log.d("PROGRESS", s);
                }

                @Override
                public void onStart() {
                    // Cancelable by back or an outside touch, unlike progressDialog.
                    pd = ProgressDialog.show(CreateVideo_Activity.this, null, "Please Wait !!", true, true);
                }

                // Does not look at the command's outcome: it restores the capture controls and
                // then continues by playSpeed. At 1x the merged file is the result; the other
                // speeds start a speed-change pass.
                @Override
                public void onFinish() {
                    pd.dismiss();
                    Log.d(TAG, "Finished command : ffmpeg " + comd);
                    Log.d("PATH", strOutputFilePath);
                    Toast.makeText(CreateVideo_Activity.this, "video_finish", Toast.LENGTH_SHORT).show();
                    System.out.println("videofilepath " + Uri.parse(strOutputFilePath));
                    System.out.println("audiofilepath " + audioFilePath);
                    LL_Buttons.setVisibility(View.VISIBLE);
                    ibVideoEffect.setVisibility(View.VISIBLE);
                    ibVideoLibrary.setVisibility(View.VISIBLE);
                    LL_speed.setVisibility(View.VISIBLE);
                    // Stores the merged path so this screen reopens in preview mode, then hands
                    // the file on with its duration and, for a music item, its title and artist.
                    if (playSpeed.equals("1x")) {

                        PreferenceHelper.putString("video_file_path", strOutputFilePath);
                        Intent intent = new Intent(CreateVideo_Activity.this, Stickers_Activity.class);
                        intent.putExtra("video_file_path", Uri.parse(strOutputFilePath));
                        intent.putExtra("duration", duration);
                        intent.putExtra("fromCreate", "fromCreate");
                        intent.putExtra("music_id", strMusicId);
                        if (!isAddSoundFromAudioList) {
                            intent.putExtra("audio_file", audioFilePath);
                            intent.putExtra("music title", "Original Sound by " + mVBM_content.getName());
                            intent.putExtra("artist name", mVBM_content.getName());
                        }
                        startActivity(intent);
                    } else if (playSpeed.equals("0.1x")) {
                        String inputPath = strOutputFilePath;
                        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                        int i = 0;
                        File file = new File(dir, "SpeedUp_Video" + ".mp4");
                        while (file.exists()) {
                            i++;
                            file = new File(dir, "SpeedUp_Video" + i + ".mp4");
                        }
                        String outputPath = file.getAbsolutePath();
                        String[] cmd = new String[]{"-i", inputPath, "-filter_complex", "setpts=3.0*PTS", outputPath};
                        execFFmpegBinaryy(cmd, outputPath);
                        System.out.println("filepathdaata " + outputPath);
                    } else if (playSpeed.equals("0.5x")) {
                        String inputPath = strOutputFilePath;
                        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                        int i = 0;
                        File file = new File(dir, "SpeedUp_Video" + ".mp4");
                        while (file.exists()) {
                            i++;
                            file = new File(dir, "SpeedUp_Video" + i + ".mp4");
                        }
                        String outputPath = file.getAbsolutePath();
                        String[] cmd = new String[]{"-i", inputPath, "-filter_complex", "setpts=2.0*PTS", outputPath};
                        execFFmpegBinaryy(cmd, outputPath);
                        System.out.println("filepathdaata " + outputPath);
                    } else if (playSpeed.equals("2x")) {
                        System.out.println("playbackSpeed " + playSpeed);
                        String inputPath = strOutputFilePath;
                        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                        int i = 0;
                        File file = new File(dir, "SpeedUp_Video" + ".mp4");
                        while (file.exists()) {
                            i++;
                            file = new File(dir, "SpeedUp_Video" + i + ".mp4");
                        }
                        String outputPath = file.getAbsolutePath();
                        String[] cmd = new String[]{"-i", inputPath, "-filter_complex", "setpts=0.45*PTS", outputPath};
                        execFFmpegBinaryy(cmd, outputPath);
                        System.out.println("filepathdaata " + outputPath);
                    } else if (playSpeed.equals("3x")) {
                        String inputPath = strOutputFilePath;
                        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                        int i = 0;
                        File file = new File(dir, "SpeedUp_Video" + ".mp4");
                        while (file.exists()) {
                            i++;
                            file = new File(dir, "SpeedUp_Video" + i + ".mp4");
                        }
                        String outputPath = file.getAbsolutePath();
                        String[] cmd = new String[]{"-i", inputPath, "-filter_complex", "setpts=0.25 *PTS", outputPath};
                        execFFmpegBinaryy(cmd, outputPath);
                        System.out.println("filepathdaata " + outputPath);
                    }
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // Handle if FFmpeg is already running
        }
    }

    /**
     * Runs the speed-change command. Its onFinish starts the last pass, which puts the backing
     * track onto the retimed video, so the three passes run strictly one after another.
     */
    private void execFFmpegBinaryy(final String[] cmd, final String pStrOutputFilePath) {

        try {
            fFmpeg.execute(cmd, new FFmpegExecuteResponseHandler() {
                @Override
                public void onSuccess(String message) {
                    // Callbacks come in the order onStart, onProgress, onSuccess or onFailure,
                    // then onFinish, so the dialog shown here is dismissed in onFinish.
                    progressDialog.setMessage("Processing...");
                    progressDialog.show();
                }

                @Override
                public void onProgress(String message) {
                    progressDialog.setMessage("Please wait for few minutes...");
                }

                @Override
                public void onFailure(String message) {
                    System.out.println("failure " + message);
                }

                @Override
                public void onStart() {
                    progressDialog.setMessage("Processing...");
                    progressDialog.show();

                }

                @Override
                public void onFinish() {
                    // Dismissed before the next pass, whose onStart shows the same dialog again.
                    progressDialog.dismiss();
                    System.out.println("filesss " + pStrOutputFilePath);

                    String inputPath = pStrOutputFilePath;
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                    int i = 0;
                    // Same first-free-name loop as the speed pass, here for AudioAdd.mp4,
                    // AudioAdd1.mp4 and so on.
                    File file = new File(dir, "AudioAdd" + ".mp4");
                    while (file.exists()) {
                        i++;
                        file = new File(dir, "AudioAdd" + i + ".mp4");
                    }
                    String outputPath = file.getAbsolutePath();
                    // The video stream is copied unchanged, the track is encoded as AAC (the
                    // experimental flag allows that encoder on older FFmpeg builds), and -shortest
                    // ends the output at the shorter of the two inputs.
                    String[] cmd = new String[]{"-i", inputPath, "-i", audioFilePath, "-c:v", "copy", "-c:a", "aac", "-strict", "experimental", "-shortest", outputPath};
                    execFFmpegBinary_Convert(cmd, outputPath);
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // Handle if FFmpeg is already running
            e.printStackTrace();
        }
    }

    /**
     * Final pass for non-1x speeds; when it finishes, its output becomes the stored recording and
     * is sent to Stickers_Activity.
     */
    private void execFFmpegBinary_Convert(String[] cmd, final String strOutputFilePath) {

        try {
            fFmpeg.execute(cmd, new FFmpegExecuteResponseHandler() {
                @Override
                public void onSuccess(String message) {

                    progressDialog.setMessage("Processing...");
                    progressDialog.show();
                }

                @Override
                public void onProgress(String message) {

                    progressDialog.setMessage("Please wait for few minutes...");
                }

                @Override
                public void onFailure(String message) {
                    System.out.println("failure " + message);
                }

                @Override
                public void onStart() {
                    progressDialog.setMessage("Processing...");
                    progressDialog.show();

                }

                @Override
                public void onFinish() {
                    progressDialog.dismiss();
                    System.out.println("audiofilepath " + audioFilePath);
                    System.out.println("strOutputFilePath " + strOutputFilePath);
                    // Storing the path puts this screen into preview mode when the user comes
                    // back.
                    PreferenceHelper.putString("video_file_path", strOutputFilePath);
                    Intent intent = new Intent(CreateVideo_Activity.this, Stickers_Activity.class);
                    intent.putExtra("video_file_path", Uri.parse(strOutputFilePath));
                    intent.putExtra("duration", duration);
                    intent.putExtra("music_id", strMusicId);
                    intent.putExtra("fromCreate", "fromCreate");
                    // mVBM_content exists only when a music item arrived, so the title and artist
                    // extras are skipped otherwise.
                    if (!isAddSoundFromAudioList) {
                        intent.putExtra("audio_file", audioFilePath);
                        intent.putExtra("music title", "Original Sound by " + mVBM_content.getName());
                        intent.putExtra("artist name", mVBM_content.getName());
                    }

                    startActivity(intent);
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // Handle if FFmpeg is already running
            e.printStackTrace();
        }
    }

    /**
     * Creates an empty, uniquely named file in the app-specific external Movies directory, with a
     * name like VIDEO_<timestamp>_<random>.mp4. It also stores the path in videoFilePath. It
     * throws IOException when the file cannot be created, for example when external storage is
     * unavailable.
     */
    private String getLocalFile(boolean isVideo) throws IOException {

        // A timestamp prefix such as VIDEO_20240101_120000_; createTempFile appends random digits,
        // so two calls within the same second still get distinct files.
        String videoFileName = "VIDEO_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // Both callers in this class pass true, so the file always ends in .mp4.
        File file = File.createTempFile(videoFileName, (isVideo ? ".mp4" : ".h264"), storageDir);

        videoFilePath = file.getAbsolutePath();
        return videoFilePath;
    }


    private void init() {
        LL_Buttons = findViewById(R.id.LL_Buttons);
        txt_time1 = findViewById(R.id.txt_time1);
        txt_time2 = findViewById(R.id.txt_time2);
        img_close = findViewById(R.id.img_close);
        create_videobtn_layout = findViewById(R.id.create_videobtn_layout);
        ib_effect = findViewById(R.id.ib_effect);
        card_effect = findViewById(R.id.card_effect);
        cameraView = findViewById(R.id.camera_view_upload_post);
        pbDuration = findViewById(R.id.pb_upload_post);
        tvAddSound = findViewById(R.id.tv_upload_post_add_sound);
        ibToggleCamera = findViewById(R.id.ib_toggle_camera);
        ibVideoEffect = findViewById(R.id.ib_video_effect);
        ibCaptureVideo = findViewById(R.id.ib_capture_video);
        ib_pause_video = findViewById(R.id.ib_pause_video);
        ibVideoLibrary = findViewById(R.id.ib_pick_video_image);
        img_check_video = findViewById(R.id.img_check_video);
        ib_timer = findViewById(R.id.ib_timer);
        ib_speed = findViewById(R.id.ib_speed);
        LL_speed = findViewById(R.id.LL_speed);
        LL_time = findViewById(R.id.LL_time);
        rvVideoEffect = findViewById(R.id.rv_upload_post_video_effect);
        // Horizontal effect list; the adapter receives this activity, which implements
        // onEffectItemClicked.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvVideoEffect.setLayoutManager(layoutManager);
        rvVideoEffect.setAdapter(new VideoEffectAdapter(this));

        txt_speed01 = findViewById(R.id.txt_speed01);
        txt_speed05 = findViewById(R.id.txt_speed05);
        txt_speed1 = findViewById(R.id.txt_speed1);
        txt_speed2 = findViewById(R.id.txt_speed2);
        txt_speed3 = findViewById(R.id.txt_speed3);

        // A TextView runs a marquee only while selected, so a long sound name can scroll if the
        // layout asks for marquee.
        tvAddSound.setSelected(true);
        txt_speed01.setOnClickListener(this);
        txt_speed05.setOnClickListener(this);
        txt_speed1.setOnClickListener(this);
        txt_speed2.setOnClickListener(this);
        txt_speed3.setOnClickListener(this);
        ib_effect.setOnClickListener(this);
        ibVideoEffect.setOnClickListener(this);
        ib_timer.setOnClickListener(this);
        txt_time1.setOnClickListener(this);
        txt_time2.setOnClickListener(this);
        ibVideoLibrary.setOnClickListener(this);
        img_check_video.setOnClickListener(this);
        ibToggleCamera.setOnClickListener(this);
        tvAddSound.setOnClickListener(this);
        ibCaptureVideo.setOnClickListener(this);
        ib_pause_video.setOnClickListener(this);
        ib_speed.setOnClickListener(this);
        img_close.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the sound list; it is not started for a result, so nothing here receives a
            // choice directly.
            case R.id.tv_upload_post_add_sound:
                startActivity(new Intent(CreateVideo_Activity.this, Audio_Activity.class));
                break;
            case R.id.ib_toggle_camera:
                // Rotates the toggle icon, then switches between the front and back camera.
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
                ibToggleCamera.startAnimation(animation);
                if (cameraView.getFacing() == Facing.BACK) {
                    cameraView.setFacing(Facing.FRONT);
                } else {
                    cameraView.setFacing(Facing.BACK);
                }
                break;
            case R.id.ib_capture_video:
                // Starts only when nothing is recording and all permissions are granted; the check
                // may instead send a request and return false. Otherwise a press while no track is
                // loaded stops the recording, and with a track loaded the press does nothing.
                if (!cameraView.isTakingVideo() && checkStorageRecordingPermission()) {
                    ib_pause_video.setVisibility(View.VISIBLE);
                    ibCaptureVideo.setVisibility(View.GONE);
                    LL_Buttons.setVisibility(View.GONE);
                    ibVideoEffect.setVisibility(View.GONE);
                    ibVideoLibrary.setVisibility(View.GONE);
                    LL_speed.setVisibility(View.GONE);
                    LL_time.setVisibility(View.GONE);
                    startCapturingVideo();
                    // Disabled during recording and re-enabled in onVideoTaken.
                    ibVideoLibrary.setClickable(false);
                } else {
                    if (mpMain == null) {
                        stopCapturingVideo();
                        Toast.makeText(this, "VideoStop_2", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Both effect buttons toggle the same panel and share isEffectvisible; this one brings
            // the speed row back on close, while ib_effect keeps the speed and time rows hidden
            // either way.
            case R.id.ib_video_effect:
                if (!isEffectvisible) {
                    card_effect.setVisibility(View.VISIBLE);
                    isEffectvisible = true;
                    create_videobtn_layout.setVisibility(View.GONE);
                    LL_speed.setVisibility(View.GONE);
                } else {
                    card_effect.setVisibility(View.GONE);
                    isEffectvisible = false;
                    create_videobtn_layout.setVisibility(View.VISIBLE);
                    LL_speed.setVisibility(View.VISIBLE);

                }
                break;
            case R.id.ib_effect:
                if (!isEffectvisible) {
                    card_effect.setVisibility(View.VISIBLE);
                    isEffectvisible = true;
                    create_videobtn_layout.setVisibility(View.GONE);
                    LL_speed.setVisibility(View.GONE);
                    LL_time.setVisibility(View.GONE);
                } else {
                    card_effect.setVisibility(View.GONE);
                    isEffectvisible = false;
                    create_videobtn_layout.setVisibility(View.VISIBLE);
                    LL_speed.setVisibility(View.GONE);
                    LL_time.setVisibility(View.GONE);

                }
                break;
            case R.id.img_check_video:
                // Continues with the recording shown in preview; str_uri was set in onCreate or
                // onResume when the stored path was found, and only the path and origin are sent.
                Intent intent = new Intent(CreateVideo_Activity.this, Stickers_Activity.class);
                System.out.println("pathdata " + str_uri);
                intent.putExtra("video_file_path", Uri.parse(str_uri));
                intent.putExtra("fromCreate", "fromCreate");
                startActivity(intent);
                break;
            case R.id.ib_pick_video_image:
                startActivity(new Intent(CreateVideo_Activity.this, VideoImagePickActivity.class));
                break;
            // Stops the recording manually, with its timer. The player is released and set to null
            // so that a later stop does not try to release it again.
            case R.id.ib_pause_video:
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (mpMain != null) {
                    mpMain.release();
                }
                mpMain = null;
                pbDuration.setProgress(0);
                cameraView.setAudio(Audio.OFF);
                cameraView.stopVideo();
                ib_pause_video.setVisibility(View.GONE);
                ibCaptureVideo.setVisibility(View.VISIBLE);
                break;
            // The speed and timer rows are never shown together; opening one hides the other.
            case R.id.ib_speed:
                if (!isvisible) {
                    LL_speed.setVisibility(View.VISIBLE);
                    LL_time.setVisibility(View.GONE);
                    isvisible = true;
                } else {
                    LL_speed.setVisibility(View.GONE);
                    LL_time.setVisibility(View.GONE);
                    isvisible = false;
                }
                break;
            case R.id.ib_timer:
                if (!isTimevisible) {
                    LL_time.setVisibility(View.VISIBLE);
                    LL_speed.setVisibility(View.GONE);
                    isTimevisible = true;
                } else {
                    // Closing the timer row brings the speed row back.
                    LL_time.setVisibility(View.GONE);
                    LL_speed.setVisibility(View.VISIBLE);
                    isTimevisible = false;
                }
                break;
            // The two time buttons set the limit to 15 s or 45 s and highlight the chosen one;
            // with a track loaded, startCountDownTimer may replace it for some speeds.
            case R.id.txt_time1:
                maxDuration = 15000;
                txt_time1.setBackground(getResources().getDrawable(R.drawable.speed_selected));
                txt_time1.setTextColor(getResources().getColor(R.color.colorBlack));
                txt_time2.setBackground(getResources().getDrawable(R.drawable.boarder));
                txt_time2.setTextColor(getResources().getColor(R.color.colorWhite));
                break;
            case R.id.txt_time2:
                maxDuration = 45000;
                txt_time2.setBackground(getResources().getDrawable(R.drawable.speed_selected));
                txt_time2.setTextColor(getResources().getColor(R.color.colorBlack));
                txt_time1.setBackground(getResources().getDrawable(R.drawable.boarder));
                txt_time1.setTextColor(getResources().getColor(R.color.colorWhite));
                break;
            // Each speed button stores its value in playSpeed, highlights itself and resets the
            // other four to the unselected look.
            case R.id.txt_speed01:
                playSpeed = "0.1x";

                txt_speed01.setBackground(getResources().getDrawable(R.drawable.speed_selected));
                txt_speed05.setBackground(getResources().getDrawable(R.drawable.boarder));
                txt_speed1.setBackground(getResources().getDrawable(R.drawable.boarder));
                txt_speed2.setBackground(getResources().getDrawable(R.drawable.boarder));
                txt_speed3.setBackground(getResources().getDrawable(R.drawable.boarder));

                txt_speed01.setTextColor(getResources().getColor(R.color.colorBlack));
                txt_speed05.setTextColor(getResources().getColor(R.color.colorWhite));
                txt_speed1.setTextColor(getResources().getColor(R.color.colorWhite));
                txt_speed2.setTextColor(getResources().getColor(R.color.colorWhite));
                txt_speed3.setTextColor(getResources().getColor(R.color.colorWhite));
                break;
            case R.id.txt_speed05:
                playSpeed = "0.5x";

                txt_speed05.setBackground(getResources().getDrawable(R.drawable.speed_selected));
                txt_speed01.setBackground(getResources().getDrawable(R.drawable.boarder));
                txt_speed1.setBackground(getResources().getDrawable(R.drawable.boarder));
                txt_speed2.setBackground(getResources().getDrawable(R.drawable.boarder));
                txt_speed3.setBackground(getResources().getDrawable(R.drawable.boarder));

                txt_speed05.setTextColor(getResources().getColor(R.color.colorBlack));
                txt_speed01.setTextColor(getResources().getColor(R.color.colorWhite));
                txt_speed1.setTextColor(getResources().getColor(R.color.colorWhite));
                txt_speed2.setTextColor(getResources().getColor(R.color.colorWhite));
                txt_speed3.setTextColor(getResources().getColor(R.color.colorWhite));


                break;
            case R.id.txt_speed1:
                playSpeed = "1x";
                txt_speed1.setBackground(getResources().getDrawable(R.drawable.speed_selected));
                txt_speed05.setBackground(getResources().getDrawable(R.drawable.boarder));
                txt_speed01.setBackground(getResources().getDrawable(R.drawable.boarder));
                txt_speed2.setBackground(getResources().getDrawable(R.drawable.boarder));
                txt_speed3.setBackground(getResources().getDrawable(R.drawable.boarder));

                txt_speed1.setTextColor(getResources().getColor(R.color.colorBlack));
                txt_speed01.setTextColor(getResources().getColor(R.color.colorWhite));
                txt_speed05.setTextColor(getResources().getColor(R.color.colorWhite));
                txt_speed2.setTextColor(getResources().getColor(R.color.colorWhite));
                txt_speed3.setTextColor(getResources().getColor(R.color.colorWhite));

                break;
            case R.id.txt_speed2:
                playSpeed = "2x";

                txt_speed2.setBackground(getResources().getDrawable(R.drawable.speed_selected));
                txt_speed05.setBackground(getResources().getDrawable(R.drawable.boarder));
                txt_speed1.setBackground(getResources().getDrawable(R.drawable.boarder));
                txt_speed01.setBackground(getResources().getDrawable(R.drawable.boarder));
                txt_speed3.setBackground(getResources().getDrawable(R.drawable.boarder));

                txt_speed2.setTextColor(getResources().getColor(R.color.colorBlack));
                txt_speed01.setTextColor(getResources().getColor(R.color.colorWhite));
                txt_speed05.setTextColor(getResources().getColor(R.color.colorWhite));
                txt_speed1.setTextColor(getResources().getColor(R.color.colorWhite));
                txt_speed3.setTextColor(getResources().getColor(R.color.colorWhite));


                break;
            case R.id.txt_speed3:
                playSpeed = "3x";

                txt_speed3.setBackground(getResources().getDrawable(R.drawable.speed_selected));
                txt_speed05.setBackground(getResources().getDrawable(R.drawable.boarder));
                txt_speed1.setBackground(getResources().getDrawable(R.drawable.boarder));
                txt_speed01.setBackground(getResources().getDrawable(R.drawable.boarder));
                txt_speed2.setBackground(getResources().getDrawable(R.drawable.boarder));

                txt_speed3.setTextColor(getResources().getColor(R.color.colorBlack));
                txt_speed01.setTextColor(getResources().getColor(R.color.colorWhite));
                txt_speed05.setTextColor(getResources().getColor(R.color.colorWhite));
                txt_speed1.setTextColor(getResources().getColor(R.color.colorWhite));
                txt_speed2.setTextColor(getResources().getColor(R.color.colorWhite));


                break;
            case R.id.img_close:
                // Closing goes through the same confirmation as the back key.
                onBackPressed();
                break;
        }
    }

    private void startCapturingVideo() {

        try {
            // A fresh output file for each recording; takeVideoSnapshot records what the preview
            // shows into it.
            String strOutputFilePath = getLocalFile(true);
            File file = new File(strOutputFilePath);
            cameraView.setPlaySounds(false);
            cameraView.takeVideoSnapshot(file);

            // With a track the microphone is off, so the recording has no room sound and FFmpeg
            // adds the track later; without one the microphone is recorded.
            if (!audioFilePath.equals("")) {
                cameraView.setAudio(Audio.OFF);
            } else {
                cameraView.setAudio(Audio.ON);
            }

            // The track starts first, then its rate is set, then the timer, which needs mpMain to
            // choose how recording ends.
            setVideoSound();
            setVideoSpeed();
            startCountDownTimer();


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps playSpeed to the track's playback rate while recording; at 2x, for example, the track
     * plays at 0.4 of normal rate. The setting stays 0 only for a value none of the five buttons
     * sets.
     */
    private void setVideoSpeed() {
        if (mpMain != null) {
            float settingSpeed = 0;
            if (playSpeed.equals("0.1x")) {
                settingSpeed = (float) 2.5;
            } else if (playSpeed.equals("0.5x")) {
                settingSpeed = (float) 1.5;
            } else if (playSpeed.equals("2x")) {
                settingSpeed = (float) 0.4;
            } else if (playSpeed.equals("3x")) {
                settingSpeed = (float) 0.25;
            } else if (playSpeed.equals("1x")) {
                settingSpeed = (float) 1.0;
            }
            // Playback parameters need API 23, so on older devices the track plays at normal rate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mpMain.setPlaybackParams(mpMain.getPlaybackParams().setSpeed(settingSpeed));
            }
            System.out.println("speed " + settingSpeed);
        }
    }

    /**
     * With a track, the track's end stops the recording and the timer only moves the progress bar;
     * without one, the timer's end stops it. It also records the limit in duration for the next
     * screen.
     */
    private void startCountDownTimer() {

        if (mpMain != null) {
            // With a track the limit depends on speed: 60 s at 2x and 3x, 10 s at 0.1x and 13 s at
            // 0.5x; 1x keeps the chosen limit.
            if (playSpeed.equals("3x")) {
                maxDuration = 60000;
            } else if (playSpeed.equals("2x")) {
                maxDuration = 60000;
            } else if (playSpeed.equals("0.1x")) {
                maxDuration = 10000;
            } else if (playSpeed.equals("0.5x")) {
                maxDuration = 13000;
            } else {
                maxDuration = maxDuration;
            }

            pbDuration.setMax(maxDuration);
            countDownTimer = new CountDownTimer(maxDuration, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Progress is elapsed milliseconds: with a 15000 ms limit and 12000 ms left,
                    // the bar shows 3000.
                    pbDuration.setProgress((int) (maxDuration - millisUntilFinished));
                    System.out.println("progressdata " + pbDuration.getProgress());
                }

                @Override
                public void onFinish() {
                    // Ending the timer does not stop recording on this branch; the track's
                    // completion or the pause button does.
                    countDownTimer.cancel();
                }
            };
            countDownTimer.start();
            // When the track ends, recording stops and the timer is cancelled.
            mpMain.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    isAudioFinish = true;
                    stopCapturingVideo();
                    countDownTimer.cancel();
                }
            });
        } else {
            pbDuration.setMax(maxDuration);

            countDownTimer = new CountDownTimer(maxDuration, 1000) {

                public void onTick(long millisUntilFinished) {
                    pbDuration.setProgress((int) (maxDuration - millisUntilFinished));
                }

                public void onFinish() {
                    // Without a track, the timer alone ends the recording.
                    stopCapturingVideo();
                }

            };

            countDownTimer.start();
        }
        // The length this recording may take, handed on to the next screen.
        duration = maxDuration;
    }

    /**
     * Plays the backing track alongside the recording, if one was prepared.
     */
    private void setVideoSound() {
        if (mpMain != null) {
            mpMain.start();
        }
    }

    /**
     * Reached from the capture toggle, the timer, the track's end and onVideoTaken. Setting mpMain
     * to null after release means a second call skips the release; stopVideo makes the camera
     * deliver its file to onVideoTaken.
     */
    private void stopCapturingVideo() {
        ibCaptureVideo.setBackgroundResource(R.drawable.shape_upload_post_capture_video_btn_bg);
        if (mpMain != null) {
            mpMain.release();
        }
        mpMain = null;
        pbDuration.setProgress(0);
        cameraView.setAudio(Audio.OFF);
        cameraView.stopVideo();

    }

    /**
     * Maps the effect names sent by the adapter to the camera's white balance; any other name
     * changes nothing.
     */
    @Override
    public void onEffectItemClicked(String effect) {
        switch (effect) {
            case "Auto":
                cameraView.setWhiteBalance(WhiteBalance.AUTO);
                break;
            case "Incandescent":
                cameraView.setWhiteBalance(WhiteBalance.INCANDESCENT);
                break;
            case "Fluorescent":
                cameraView.setWhiteBalance(WhiteBalance.FLUORESCENT);
                break;
            case "DayLight":
                cameraView.setWhiteBalance(WhiteBalance.DAYLIGHT);
                break;
            case "Cloudy":
                cameraView.setWhiteBalance(WhiteBalance.CLOUDY);
        }
    }


    @Override
    public void onBackPressed() {

        // A stored recording gets a confirmation first; without one the screen just closes.
        if (PreferenceHelper.contains("video_file_path")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(CreateVideo_Activity.this);
            builder.setMessage("All changes of this page will be discarded. Are you sure you want to continue?")
                    .setCancelable(false)
                    .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // Exit clears the stored path, so the next time this screen opens it
                            // shows the camera, not the preview.
                            if (PreferenceHelper.contains("video_file_path")) {
                                PreferenceHelper.remove("video_file_path");
                            }
                            finish();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })
                    .setNeutralButton("Reshoot", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Reshoot clears the stored path and opens a fresh copy of this screen
                            // without extras, so it starts with no track and IS_REDIRECTED back to
                            // true.
                            if (PreferenceHelper.contains("video_file_path")) {
                                PreferenceHelper.remove("video_file_path");
                            }
                            Intent intent = new Intent(CreateVideo_Activity.this, CreateVideo_Activity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return as well, including from Stickers_Activity, whose start followed
        // storing the path; the capture button is disabled, the controls hidden and the stored
        // video loops until Exit or Reshoot clears it.
        if (PreferenceHelper.contains("video_file_path")) {
            pbDuration.setVisibility(View.GONE);
            ibCaptureVideo.setClickable(false);
            str_uri = PreferenceHelper.getString("video_file_path", "");
            Uri uri = Uri.parse(str_uri);
            VideoView camera_videoview = findViewById(R.id.camera_videoview);
            camera_videoview.setVisibility(View.VISIBLE);
            ibVideoLibrary.setVisibility(View.GONE);
            ibVideoEffect.setVisibility(View.GONE);
            LL_speed.setVisibility(View.GONE);
            LL_Buttons.setVisibility(View.GONE);
            cameraView.setVisibility(View.GONE);
            camera_videoview.setVideoURI(uri);
            camera_videoview.start();
            img_check_video.setVisibility(View.VISIBLE);
            // Restarting on completion makes the preview loop.
            camera_videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    camera_videoview.start();
                }
            });
        }

    }

    /** A backing track that was loaded but never recorded with is released with the screen. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mpMain != null) {
            mpMain.release();
            mpMain = null;
        }
    }
}
