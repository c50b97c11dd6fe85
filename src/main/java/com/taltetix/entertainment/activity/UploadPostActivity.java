/*
 * Gathers the details of a new post for a video or image chosen earlier: a title, a who-can-view
 * choice, save-to-album and comments-off flags, and optional music data. When the post button is
 * tapped, it forwards them to MainActivity in an Intent. onCreate reads the incoming extras and
 * the "savedImage" preference to decide which preview views show and which paths go out later. The
 * switch and spinner listeners keep the string fields current, so the button handler only reads
 * them. Upload_ApiCall and params build a multipart request for the API service, and loadad fills
 * static ad fields held by MainActivity.
 */
package com.taltetix.entertainment.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.emoji.bundled.BundledEmojiCompatConfig;
import androidx.emoji.text.EmojiCompat;
import androidx.emoji.widget.EmojiEditText;

import com.bumptech.glide.Glide;
import com.taltetix.entertainment.R;
import com.taltetix.entertainment.model.VideoFiles;
import com.taltetix.entertainment.model.VideoUpload_Main;
import com.taltetix.entertainment.utils.ApiHandler;
import com.taltetix.entertainment.utils.PreferenceHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity registers itself as the spinner's listener, so who-can-view changes arrive through
 * onItemSelected further down.
 */
public class UploadPostActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    ImageView iv_upload_post_image;
    ImageView img_back;
    ImageView iv_saveCover;
    ImageView iv_upload_post_image2;
    VideoFiles mVideoFiles;
    Uri uri;
    Button button3;
    private String strVideoPath;
    private String strMusicTitle;
    /**
     * strMusicId starts as "" so the equals checks in the button handler and in params never run
     * on null when no "music_id" extra arrives; title and artist stay null in that case.
     */
    private String strAudioPath, strArtistTitle, strMusicId = "";
    EmojiEditText ed_upload_post_title;
    boolean isImage;
    String strImage;
    Bitmap bitmap;
    String strSelectedImage;
    Bitmap bmp;
    Switch switch_savetoalbum, switch_comment;
    /**
     * These flags travel as the strings "Yes" and "No", not booleans, and stay "No" until a switch
     * listener reports a change.
     */
    String str_saveto_Album = "No", str_comment_off = "No";
    LinearLayout ll_adview;
    ProgressDialog pd;
    /**
     * bm stays null unless the "video_file_path" branch of onCreate runs convertImageViewToBitmap,
     * and it is the bitmap the post button hands to getImageUri.
     */
    Bitmap bm = null;
    /**
     * path receives the gallery Uri string from getImageUri only when save-to-album is "Yes";
     * otherwise it keeps its earlier value.
     */
    String path = "";
    /**
     * The order of this array must match the spinner positions, because onItemSelected indexes it
     * by position.
     */
    String[] whoCanViewOptions = {"Public", "Friends", "Private"};
    String str_whocanview = "Public";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EmojiCompat.Config config;
        // EmojiCompat is set up with the bundled font before setContentView inflates the layout
        // holding the EmojiEditText.
        config = new BundledEmojiCompatConfig(this);
        EmojiCompat.init(config);
        setContentView(R.layout.activity_upload_post);
        // The screen stays on for as long as this page is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ed_upload_post_title = findViewById(R.id.ed_upload_post_title);
        iv_upload_post_image = findViewById(R.id.iv_upload_post_image);
        iv_upload_post_image2 = findViewById(R.id.iv_upload_post_image2);
        img_back = findViewById(R.id.img_back);
        iv_saveCover = findViewById(R.id.iv_saveCover);
        button3 = findViewById(R.id.button3);
        switch_savetoalbum = findViewById(R.id.switch_savetoalbum);
        switch_comment = findViewById(R.id.switch_comment);
        ll_adview = findViewById(R.id.ll_adview);


        Spinner spin = (Spinner) findViewById(R.id.spinner);
        spin.setOnItemSelectedListener(this);

        //Creating the ArrayAdapter instance having the who-can-view options
        ArrayAdapter aa = new ArrayAdapter(this, android.R.layout.simple_spinner_item, whoCanViewOptions);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Setting the ArrayAdapter data on the Spinner
        spin.setAdapter(aa);


        // The checked state is turned into "Yes" or "No" right away, so the button handler can
        // copy str_saveto_Album into the Intent without touching the switch.
        switch_savetoalbum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                if (b)
                {
                    str_saveto_Album = "Yes";
                }
                else {
                    str_saveto_Album = "No";

                }
            }
        });


        // The comments switch follows the same pattern, keeping str_comment_off at "Yes" or "No".
        switch_comment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {

                if (b)
                {
                    str_comment_off  = "Yes";
                }
                else {
                    str_comment_off  = "No";

                }


            }
        });

        System.out.println("musictitle "+getIntent().getStringExtra("music title"));
        System.out.println("artistName "+getIntent().getStringExtra("artist name"));

        // Each music extra overrides its field only when present; a missing title or artist leaves
        // null, which is then put into the Intent as is.
        if (getIntent().getStringExtra("music title")!=null){
            strMusicTitle  = getIntent().getStringExtra("music title");
        }


        if (getIntent().getStringExtra("artist name")!=null){
            strArtistTitle  = getIntent().getStringExtra("artist name");
        }

        if (getIntent().getStringExtra("music_id")!=null){
            strMusicId  = getIntent().getStringExtra("music_id");
        }


        // A cover saved earlier in preferences is decoded into iv_saveCover, and both post
        // previews are hidden. This runs first, so the "video_file_path" branch below can still
        // make the previews visible again.
        if (PreferenceHelper.contains("savedImage")) {
            String saveImage = PreferenceHelper.getString("savedImage", "");
            System.out.println("saveImage " + saveImage);
            bmp = BitmapFactory.decodeFile(saveImage);
            Drawable d = new BitmapDrawable(getResources(), bmp);
            iv_saveCover.setImageDrawable(d);
            iv_upload_post_image.setVisibility(View.GONE);
            iv_upload_post_image2.setVisibility(View.GONE);
        }

        if (getIntent().hasExtra("video_file_path")) {

            // The extra is a Uri, and only its path part is used, as a file path for
            // MediaMetadataRetriever.
            uri = getIntent().getParcelableExtra("video_file_path");
            strVideoPath = uri.getPath();
            Log.d("VIDEO_PATH", strVideoPath);

            int duration = getIntent().getIntExtra("duration", 0);
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(strVideoPath);
            // getFrameAtTime reads its argument as microseconds, and duration / 2 is integer
            // division, so a duration of 9 asks for the frame at time 4.
            bitmap = retriever.getFrameAtTime(duration / 2);
            try {
                // The catch covers the checked IOException that release declares.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            iv_upload_post_image.setVisibility(View.VISIBLE);
            iv_upload_post_image2.setVisibility(View.VISIBLE);
            iv_upload_post_image.setImageBitmap(bitmap);
            // The second preview gets the bitmap read back out of the first view. As a side
            // effect, convertImageViewToBitmap stores it in bm.
            iv_upload_post_image2.setImageBitmap(convertImageViewToBitmap(iv_upload_post_image));
        }

        // is_image selects the source. An image path comes from the "file" string extra, while a
        // video comes as a serialized VideoFiles whose getPath replaces any strVideoPath set
        // above.
        if (getIntent().hasExtra("is_image")) {
            isImage = getIntent().getBooleanExtra("is_image", false);
            System.out.println("imageget " + isImage);
            if (isImage) {
                strImage = PreferenceHelper.getString("savedImage", "");
                System.out.println("SaveImageSTR " + strImage);
                strSelectedImage = getIntent().getStringExtra("file");
                System.out.println("SaveImageFILE " + strSelectedImage);
                iv_upload_post_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(UploadPostActivity.this, ViewUploadPostActivity.class);
                        intent.putExtra("video_file_path", strSelectedImage);
                        startActivity(intent);
                    }
                });
                iv_upload_post_image2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(UploadPostActivity.this, ViewUploadPostActivity.class);
                        intent.putExtra("video_file_path", strSelectedImage);
                        startActivity(intent);
                    }
                });
            } else {
                mVideoFiles = (VideoFiles) getIntent().getSerializableExtra("file");
                System.out.println("folepath  " + strVideoPath);
                strVideoPath = mVideoFiles.getPath();
                iv_upload_post_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(UploadPostActivity.this, ViewUploadPostActivity.class);
                        intent.putExtra("video_file_path", strVideoPath);
                        startActivity(intent);
                    }
                });
                iv_upload_post_image2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(UploadPostActivity.this, ViewUploadPostActivity.class);
                        intent.putExtra("video_file_path", strVideoPath);
                        startActivity(intent);
                    }
                });

            }

            // Glide loads either the image path or the video's thumbnail into the first preview,
            // replacing the frame set from the retriever earlier.
            Glide.with(this)
                    .load(isImage ? strSelectedImage : mVideoFiles.getThumbNail())
                    .into(iv_upload_post_image);
        }

        // The audio path is optional; without the extra, strAudioPath stays null and is sent as a
        // null extra.
        if (getIntent().hasExtra("audio_file")) {
            strAudioPath = getIntent().getStringExtra("audio_file");
            Log.d("AUDiO_PATH", strAudioPath);
        }

        // The post button does not upload anything. It packs the collected state into an Intent
        // for MainActivity and closes this page.
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                System.out.println("filepath  " + strVideoPath);
                System.out.println("thumbnail  " + strSelectedImage);
                System.out.println("commentoff  " + str_comment_off);
                System.out.println("str_whocanview  " + str_whocanview);
                System.out.println("str_saveto_Album  " + str_saveto_Album);

                // Any exception from writing the bitmap is caught here, so the post still goes on
                // to MainActivity. With bm still null, compress throws, and path keeps its value.
                try {
                    getImageUri(UploadPostActivity.this, bm);
                } catch (Exception e) {
                }

                System.out.println("uploadtitledata " + ed_upload_post_title.getText().toString());




                // For an image post, the image path goes under "image" and the "thumbnail" extra
                // depends on whether a saved cover exists.
                if (isImage) {
                    Intent intent = new Intent(UploadPostActivity.this, MainActivity.class);

                    intent.putExtra("image", strSelectedImage);
                    intent.putExtra("audio_file", strAudioPath);
                    intent.putExtra("is_image", isImage);
                    intent.putExtra("str_saveto_Album", str_saveto_Album);
                    intent.putExtra("from_upload", "from_upload");
                    intent.putExtra("is_comment_off", str_comment_off);
                    intent.putExtra("can_view", str_whocanview);
                    intent.putExtra("title", ed_upload_post_title.getText().toString());
                    // strImage was read from "savedImage" earlier in onCreate, and only in the
                    // is_image branch, which is the same condition as this block.
                    if (PreferenceHelper.contains("savedImage")) {
                        intent.putExtra("thumbnail", strImage);
                    } else {
                        intent.putExtra("thumbnail", strSelectedImage);
                    }


                    // An empty or "0" music id means no catalogue track, so the free-text title
                    // and artist go along instead.
                    if (strMusicId.equals("") || strMusicId.equals("0")) {
                        intent.putExtra("music title", strMusicTitle);
                        intent.putExtra("artist name", strArtistTitle);
                        intent.putExtra("user_video_id","");

                    } else {
                        intent.putExtra("music_id", strMusicId);
                    }

                    // The saved cover is removed once its path has been copied into the Intent, so
                    // the next opening of this page starts without it.
                    PreferenceHelper.remove("savedImage");
                    System.out.println("intent1 " + isImage);
                    startActivity(intent);
                    // finish closes this page, so going back from MainActivity does not return to
                    // a page that has already posted.
                    finish();
                }
                else {

                    // For a video post, the video path itself is sent as both "video_file_path"
                    // and "thumbnail", with no check for a saved cover.
                    Intent intent = new Intent(UploadPostActivity.this, MainActivity.class);
                    intent.putExtra("video_file_path", strVideoPath);
                    intent.putExtra("audio_file", strAudioPath);
                    intent.putExtra("is_image", isImage);
                    intent.putExtra("from_upload", "from_upload");
                    intent.putExtra("thumbnail", strVideoPath);
                    intent.putExtra("str_saveto_Album", str_saveto_Album);
                    intent.putExtra("is_comment_off", str_comment_off);
                    intent.putExtra("can_view", str_whocanview);
                    intent.putExtra("title", ed_upload_post_title.getText().toString());

                    if (strMusicId.equals("") || strMusicId.equals("0")) {
                        intent.putExtra("music title", strMusicTitle);
                        intent.putExtra("artist name", strArtistTitle);
                        intent.putExtra("user_video_id","");
                    } else {
                        intent.putExtra("music_id", strMusicId);
                    }

                    PreferenceHelper.remove("savedImage");
                    startActivity(intent);
                    finish();

                    // These prints still run after finish, because finish only schedules the
                    // activity's end and returns.
                    System.out.println("intent2 " + isImage);
                    System.out.println("filenamedata " + path);
                    System.out.println("strVideoPath " + strVideoPath);
                }
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Ads load unless the stored "IsFollow" value equals "fb", ignoring case. The banner unit
        // id comes from the "banner" preference.
        if (!PreferenceHelper.getString("IsFollow", "").equalsIgnoreCase("fb")) {
            {
                loadad(PreferenceHelper.getString("banner", ""));

            }
        }
    }
    /**
     * The new banner and interstitial replace whatever MainActivity's static fields held before,
     * and the banner is attached to this page's ll_adview.
     */
    public void loadad(String Ad_Unit)
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        MainActivity.mAdView = new AdView(this);
        MainActivity.mAdView.setAdSize(AdSize.BANNER);
        MainActivity.mAdView.setAdUnitId(Ad_Unit);
        MainActivity.mAdView.loadAd(adRequest);
        ll_adview.addView(MainActivity.mAdView);
        MainActivity.mInterstitialAd = new InterstitialAd(this);

        // The interstitial's unit id comes from the "full" preference, separate from the banner's
        // id.
        MainActivity.mInterstitialAd.setAdUnitId(PreferenceHelper.getString("full",""));

        MainActivity.mInterstitialAd.loadAd(new AdRequest.Builder().build());

        MainActivity.mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // Reloading on close means the next show of the interstitial has a fresh ad ready;
                // the other callbacks do nothing.
                MainActivity.mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

    }
    /**
     * The bitmap is written as a lossless PNG to app-private storage and, when the user chose to
     * save to the album, is also inserted into the shared gallery. The returned gallery Uri string
     * is kept in path. inImage must be non-null.
     */
    private Uri getImageUri(UploadPostActivity inContext, Bitmap inImage) throws IOException {
        // openFileOutput with MODE_PRIVATE overwrites "bitmap.png" on each call, and
        // try-with-resources closes the stream even if compress throws.
        try (FileOutputStream out = openFileOutput("bitmap.png", Context.MODE_PRIVATE)) {
            inImage.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        if (str_saveto_Album.equals("Yes")) {
            // insertImage adds a copy to the shared images store titled "Title" and returns its
            // content Uri as a string.
            path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        }

        return Uri.parse(path);
    }


    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("All changes of this page will be discarded. Are you sure you want to continue?")
                .setCancelable(false)
                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // On confirm, the path stored under "ThumbImagepath" is deleted if it
                        // exists. Runtime.exec starts "rm -r" as a separate process and does not
                        // wait for it, so finish may run before the delete completes.
                        if (PreferenceHelper.contains("ThumbImagepath")) {
                            String pathdata = PreferenceHelper.getString("ThumbImagepath", "");
                            System.out.println("pathdata " + pathdata);
                            File file = new File(pathdata);
                            if (file.exists()) {
                                // path passed as a single argument so it is not split on whitespace
                                String[] deleteCmd = {"rm", "-r", pathdata};
                                Runtime runtime = Runtime.getRuntime();
                                try {
                                    runtime.exec(deleteCmd);
                                } catch (IOException e) {
                                }
                            }
                        }
                        finish();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel only closes the dialog and leaves the page and its entered data
                        // as they were.
                        dialog.cancel();
                    }
                });


        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * The cast holds where this is called, because setImageBitmap gives the view a BitmapDrawable.
     * Besides returning the bitmap, this sets the field bm.
     */
    private Bitmap convertImageViewToBitmap(ImageView v) {
        BitmapDrawable drawable = (BitmapDrawable) v.getDrawable();
        bm = drawable.getBitmap();
        System.out.println("bitmap " + bm);
        return bm;
    }

    private void Upload_ApiCall(String strVideoPath, String strMusicPath) {
        File videoFile = new File(strVideoPath);
        // The video goes in as a multipart part named "file", using the file's own name and a
        // video media type.
        RequestBody videoBody = RequestBody.create(MediaType.parse("video/*"), videoFile);
        MultipartBody.Part videoPart = MultipartBody.Part.createFormData("file", videoFile.getName(), videoBody);

        if (strMusicPath != null) {
            File musicFile = new File(strMusicPath);
            RequestBody musicBody = RequestBody.create(MediaType.parse("audio/*"), musicFile);
            MultipartBody.Part.createFormData("music_file", musicFile.getName(), musicBody);
        }

        // The progress dialog is indeterminate and cancelable, and both callbacks below dismiss
        // it.
        pd = ProgressDialog.show(this, null, "Please Wait!!", true, true);

        // Retrofit's enqueue runs the call in the background, and on Android the callbacks come
        // back on the main thread, so the Toasts and dismiss can touch the UI directly.
        Call<VideoUpload_Main> uploadCall = ApiHandler.getApiService("https://api.example/uploads/api/v1/")
                .uploadVideo1(videoPart, params());

        uploadCall.enqueue(new Callback<VideoUpload_Main>() {
            @Override
            public void onResponse(Call<VideoUpload_Main> call, Response<VideoUpload_Main> response) {

                // onResponse runs once the server answers, and body() may be null when the status
                // is not a success.
                System.out.println("Upload Status : " + response.body());
                Toast.makeText(UploadPostActivity.this, "Success", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<VideoUpload_Main> call, Throwable t) {

                // onFailure covers cases with no usable response, such as a network error or a
                // failed conversion of the body.
                Log.e("Upload Status :", "" + t.getMessage());
                Toast.makeText(UploadPostActivity.this, "Error", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        });

    }

    private Map<String, String> params() {
        Map<String, String> param = new HashMap<>();
        // The user id comes from the "id" preference, and the title is read from the edit text
        // when the call is built.
        param.put("user_id", PreferenceHelper.getString("id", ""));
        param.put("title", ed_upload_post_title.getText().toString());

        // The music fields follow the same rule as the button handler, and the keys "music title"
        // and "artist name" keep their spaces.
        if (strMusicId.equals("") || strMusicId.equals("0")) {
            param.put("music title", strMusicTitle);
            param.put("artist name", strArtistTitle);
            param.put("user_video_id","");

        } else {
            param.put("music_id", strMusicId);
        }

        // HashMap gives no fixed order, so the logged field order may vary from call to call.
        Log.d("PARAMS", param.toString());
        return param;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The index maps directly into whoCanViewOptions, because the adapter was built from that
        // same array. The default "Public" matches position 0, which the spinner selects first.
        str_whocanview = whoCanViewOptions[i];
        System.out.println("str_whocanview "+str_whocanview);
    }

    /**
     * With nothing selected, str_whocanview keeps its last value, "Public" by default.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
