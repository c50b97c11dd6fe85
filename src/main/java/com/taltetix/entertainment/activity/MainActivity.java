/*
 * Runs the app's home screen: a vertically paged feed of server videos, played one at a time
 * through ExoPlayer and fed by a local caching proxy, together with banner and interstitial ads,
 * Facebook and Google login, video reporting, and upload of a newly created clip. onCreate wires
 * the views, asks for permissions, fetches the ad configuration, builds a player and reads the
 * intent extras; when the extra from_upload equals "from_upload" it starts a multipart upload
 * whose progress drives a circular bar. getvideoList fills mContentList and the parallel Proxy URL
 * list, and page changes and ad closes index both by position to rebuild the player. Login state
 * lives in PreferenceHelper keys that the footer buttons check before opening other screens, and a
 * successful social login restarts this activity.
 */
package com.taltetix.entertainment.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.danikula.videocache.HttpProxyCacheServer;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.taltetix.entertainment.R;
import com.taltetix.entertainment.adapter.AdapterReportList;
import com.taltetix.entertainment.adapter.Videolist_Adapter;
import com.taltetix.entertainment.application.Creator;
import com.taltetix.entertainment.databinding.BsReportListBinding;
import com.taltetix.entertainment.model.ReportListModel;
import com.taltetix.entertainment.model.Social_Login.SocialLogin_Example;
import com.taltetix.entertainment.model.Term_Condition.Mmof_Tnc_Example;
import com.taltetix.entertainment.model.VideoUpload_Main;
import com.taltetix.entertainment.model.video_list.VideoList_Content;
import com.taltetix.entertainment.model.video_list.VideoList_Main;
import com.taltetix.entertainment.utils.ApiHandler;
import com.taltetix.entertainment.utils.ClickListener;
import com.taltetix.entertainment.utils.GoogleUtil;
import com.taltetix.entertainment.utils.PreferenceHelper;
import com.taltetix.entertainment.utils.ProgressRequestBody;
import com.taltetix.entertainment.utils.SessionManager;
import com.taltetix.entertainment.utils.SnapHelperOneByOne;
import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Besides being the feed screen, this activity is the upload progress sink for
 * ProgressRequestBody, a Google API connection-failure listener and a ClickListener whose onClick
 * opens the login sheet.
 */
public class MainActivity extends AppCompatActivity implements ProgressRequestBody.UploadCallbacks, GoogleApiClient.OnConnectionFailedListener, ClickListener {


    private static final int REQ_CODE = 9001;


    public static GoogleSignInClient googleSignInClient;


    /**
     * Shared proxy server from Creator; getvideoList turns each video file URL into a proxy URL
     * from it, so playback goes through its cache.
     */
    public static HttpProxyCacheServer cacheServer;
    /**
     * The single active player. Each page change and each interstitial close releases it and
     * assigns a new instance from createPlayer, so any holder of an older reference sees a
     * released player.
     */
    public static SimpleExoPlayer player;
    /**
     * Proxy URLs kept index-aligned with mContentList: entry i is the cached URL for the video on
     * page i. Page changes read Proxy.get(position), so both lists must be rebuilt and reordered
     * together.
     */
    public static List<String> Proxy = new ArrayList<>();

    public static ImageView loading_img;
    public static ImageView img_coundown;
    CircleProgressBar progress_bar_2;
    public static ImageView ibPlayPause;
    private static final String TAG = "NIR_MainActivity";
    public static MediaPlayer mpp;
    public static MediaPlayer mp2;
    public static AdView mAdView;
    public static AdView mAdView1;
    public static int stopPosition;
    LinearLayout ll_adview;
    TelephonyManager telephonyManager;
    public String imei_id = "";
    public String token = "";
    ProgressBar progressBar;


    SessionManager sessionManager;
    TextView tvUserName, tvMusic, tvHomeUserName;


    /**
     * Rebuilt from scratch on every successful feed load; the page listener and ad callbacks call
     * notifyItemChanged on whichever instance is current.
     */
    public static Videolist_Adapter mVideolist_adapter;
    RecyclerViewPager rv_pager_home;
    public static InterstitialAd mInterstitialAd;
    ImageView img_createVideo, img_userAccount, img_home;
    List<VideoList_Content> mContentList = new ArrayList<>();
    Parcelable recyclerViewState;
    int poss;
    private VideoList_Content contentItem;
    public static RewardedVideoAd rewardedVideoAd;

    private static int firstVisibleInListview;
    CardView LL_uploadProcess;
    BottomSheetDialog dialog;
    CircleImageView civProfilePic;

    /**
     * Upload inputs copied from intent extras by IntentDataGet; the blank defaults keep the equals
     * checks in onCreate and params from failing when an extra is absent.
     */
    String strFromupload = "", filename, strTitle = "", strMusicTitle = "", strArtistTitle = "", strMusicId = "", strSelectedImage,
            strAudioPath, strVideoPath, strsavevideo = "", stris_comment_off = "", strcan_view = "";
    boolean Is_image;
    ImageView img_post;
    Bitmap bmp = null;
    /**
     * Only ever false in this class, so comparing it with the stored "boolean" preference is true
     * exactly when that preference is false or missing, which is the logged-out case that opens
     * LoginDialog.
     */
    Boolean aBoolean = false;
    /**
     * Page index last reported by OnPageChanged; onAdClosed uses it to restart playback on the
     * page that was showing when the interstitial appeared.
     */
    int selectedPosition;

    /**
     * Receives Facebook login activity results, which onActivityResult forwards here for every
     * request code other than GoogleUtil.RC_SIGN_IN.
     */
    CallbackManager mfacebook_CallbackManager;
    String google_name = "", google_email = "", google_id = "";
    String str_providerName = "", facebook_first_name = "", facebook_last_name = "",
            facebook_str_email = "", facebook_str_facebook_id = "";
    /**
     * Spinner shown by SocialLogin while the request runs and dismissed in both onResponse and
     * onFailure.
     */
    ProgressDialog pd;

    /**
     * Alias of this activity used where inner classes need the activity as a Context, such as
     * GoogleUtil, report dialogs and Facebook login.
     */
    MainActivity mContext = this;
    GoogleUtil googleUtil;


    /**
     * True only when an active network exists and reports itself both available and connected;
     * with no active network the first check short-circuits and the result is false.
     */
    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }


    /**
     * Setup order matters: init must run first because IntentDataGet loads the thumbnail into
     * img_post and the listeners below use views it looks up, and createPlayer must run before any
     * page change so player is non-null when released.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Fetched before any feed request so getvideoList can build proxy URLs from it.
        cacheServer = Creator.getCacheServer(this);

        // Keeps the display on while videos play; onResume and onSaveInstanceState add the same
        // flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Logs the signing-certificate hashes at every start.
        printHashKey(this);
        googleUtil = new GoogleUtil(mContext);

        sessionManager = new SessionManager(MainActivity.this);

        telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        // The Facebook SDK is initialised before the CallbackManager is created, which LoginDialog
        // and onActivityResult later depend on.
        FacebookSdk.sdkInitialize(getApplicationContext());
        mfacebook_CallbackManager = CallbackManager.Factory.create();


        init();
        isStoragePermissionGranted();
        GetTandC();
        createPlayer();
        Glide.with(this).load(R.drawable.loading).into(loading_img);




        ((SimpleItemAnimator) rv_pager_home.getItemAnimator()).setSupportsChangeAnimations(false);
        // Removing the animator avoids fade effects when notifyItemChanged redraws the current
        // page, and fixed size lets RecyclerView skip re-measuring when items change.
        rv_pager_home.setItemAnimator(null);
        rv_pager_home.setHasFixedSize(true);


        //Page change
        rv_pager_home.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            // Every page settle tears down and rebuilds playback: it hides the play icon,
            // refreshes the new row, releases the old player, creates a fresh one and prepares it
            // with the proxy URL for the new position.
            @Override
            public void OnPageChanged(int oldPos, int newPos) {
                selectedPosition = newPos;
                if (ibPlayPause.getVisibility() == View.VISIBLE) {
                    ibPlayPause.setVisibility(View.GONE);
                }


                // notifyItemChanged is called here and again after the player is recreated, so the
                // row is redrawn before and after the new player exists.
                mVideolist_adapter.notifyItemChanged(newPos);

                // Reaching the final index, for example position 4 of a five-item list, only shows
                // a toast; no further items are requested.
                if (newPos == mContentList.size() - 1) {
                    Toast.makeText(MainActivity.this, "No More Videos", Toast.LENGTH_SHORT).show();
                }


                Log.i(TAG, "OnPageChanged: ");
                // The previous player is released before createPlayer replaces the static
                // reference, so its decoders and network loads stop before the next video starts.
                player.release();

                mVideolist_adapter.notifyItemChanged(newPos);
                createPlayer();

                DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(MainActivity.this,
                        Util.getUserAgent(MainActivity.this, "OfflinePlayer"), bandwidthMeter);
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                // Proxy.get(newPos) assumes the Proxy list has an entry for every page; load
                // errors are only logged through the listener lambda.
                ExtractorMediaSource mediaSource = new ExtractorMediaSource(Uri.parse(Proxy.get(newPos)),
                        dataSourceFactory, extractorsFactory, null, error -> Log.i(TAG, "onLoadError: " + error.getMessage()));
                player.prepare(mediaSource);
                // retry clears any error left on the new player, and setPlayWhenReady(true) starts
                // playback as soon as enough data is buffered.
                player.retry();
                player.setPlayWhenReady(true);
                Log.i(TAG, "OnPageChanged: " + oldPos + "--" + newPos + "--" + mContentList.size());

            }
        });

        // Limits each fling to a single page so every swipe lands on exactly one video.
        new SnapHelperOneByOne().attachToRecyclerView(rv_pager_home);

        //========================================================================================================================================================//
        //                                                     Upload()                                                                                        //
        //========================================================================================================================================================//
        IntentDataGet();


        // Only an intent carrying from_upload with that exact value starts an upload; ordinary
        // launches skip this block.
        if (strFromupload.equals("from_upload")) {
            // For an image post the selected image path is sent as the upload file; otherwise the
            // recorded video path is. In both cases the optional album copy happens first, and
            // audio path and thumbnail go along.
            if (Is_image) {
                if (strsavevideo.equals("Yes")) {
                    SaveVideoToAlbum(strSelectedImage);

                }

                uploadVIdeo(strSelectedImage, strAudioPath, filename);
                System.out.println("apicall1 " + strSelectedImage + " " + filename);

            } else {


                if (strsavevideo.equals("Yes")) {
                    SaveVideoToAlbum(strVideoPath);

                }

                uploadVIdeo(strVideoPath, strAudioPath, filename);
                System.out.println("apicall2 " + strVideoPath + " " + filename);
            }
        }


        //========================================================================================================================================================//
        //                                              Footer Section Click                                                                                  //
        //========================================================================================================================================================//
        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getvideoList();
            }
        });

        img_createVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out users see the login sheet; logged-in users go straight to the video
                // creation screen.
                if (aBoolean == PreferenceHelper.getBoolean("boolean", false)) {
                    LoginDialog();
                } else {

                    Intent intent = new Intent(MainActivity.this, CreateVideo_Activity.class);
                    startActivity(intent);
                }


            }
        });

        img_userAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (aBoolean == PreferenceHelper.getBoolean("boolean", false)) {
                    LoginDialog();
                } else {


                    // A loaded interstitial is shown first and the account screen opens only when
                    // it closes; with no ad loaded the account screen opens at once with the same
                    // user extra.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();


                        // This listener replaces the one installed by loadad, so from here on it
                        // handles the ad's open and close events, and each close loads the next ad
                        // before opening MyAccount_Activity.
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdOpened() {
                                if (player.getPlaybackState() == Player.STATE_READY) {
                                    ibPlayPause.setVisibility(View.VISIBLE);
                                    player.stop();
                                }
                            }

                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                Intent intent = new Intent(MainActivity.this, MyAccount_Activity.class);
                                intent.putExtra("user", "yes");

                                startActivity(intent);

                            }
                        });


                    } else {

                        Intent intent = new Intent(MainActivity.this, MyAccount_Activity.class);
                        intent.putExtra("user", "yes");

                        startActivity(intent);
                    }


                }
            }
        });

        // Creates the app-specific Downloads directory if it does not exist yet; mkdirs also
        // creates any missing parents.
        File mediaStorage = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (!mediaStorage.exists()) {
            mediaStorage.mkdirs();
        }
        // Loads the feed first, then requests the Firebase token; both run asynchronously.
        getvideoList();
        GetFirebaseToken();
    }



    //Debug
    public static void printHashKey(Context pContext) {
        // For each signing certificate of this package, takes a SHA-1 digest ("SHA" names SHA-1 in
        // the JDK providers), encodes it as Base64 and logs it; any failure is only logged.
        try {
            PackageInfo info = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Flag 0 is Base64.DEFAULT, which appends a line break to the encoded text, so the
                // logged value ends with a newline.
                String hashKey = new String(Base64.encode(md.digest(), 0));
                Log.i("hashkey_debug", "printHashKey() Hash Key: " +
                        hashKey);
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e("hashkey_debug", "printHashKey()", e);
        } catch (Exception e) {
            Log.e("hashkey_debug", "printHashKey()", e);
        }
    }

    //===============================================================================================================================
    //                                                              Term and Condition
    //===============================================================================================================================


    private void GetTandC()

    {

        // Fetches ad and swipe configuration from the server when a network is present; without
        // one it shows a connectivity alert and nothing is stored.
        if (Register_Activity.isInternetAvailable(this)) {

            ApiHandler.getApiService("https://backend.example/videoapp/api/v1/").TandC("").enqueue(new Callback<Mmof_Tnc_Example>() {
                @Override
                public void onResponse(Call<Mmof_Tnc_Example> call, Response<Mmof_Tnc_Example> response) {
                    Log.e("TermsResponse :", "" + response.message());
                    // Only status 200 stores settings; any other status shows a bare "Error" alert
                    // and leaves the previous preferences in place.
                    if (response.code() == 200) {
                        Log.i(TAG, "onResponse: " + response.body().getVideoBanner().get(0));
                        // Stores the first entry of each ad-id list, so the response must hold at
                        // least one banner, full and video-banner id or get(0) throws.
                        PreferenceHelper.putString("banner", response.body().getBanner().get(0));
                        PreferenceHelper.putString("full", response.body().getFull().get(0));
                        PreferenceHelper.putString("video_banner", response.body().getVideoBanner().get(0));
                        PreferenceHelper.putString("ads_sdk_id", response.body().getAdsSdkId());
                        PreferenceHelper.putString("swipe_count", response.body().getSwipe_count());


                        // The banner and interstitial are set up unless the stored IsFollow value
                        // is "fb" in any letter case.
                        if (!(PreferenceHelper.getString("IsFollow", "").equalsIgnoreCase("fb"))) {


                            loadad(PreferenceHelper.getString("banner", ""));
                        }


                    } else {
                        AlertDialog.Builder alertdialog = new AlertDialog.Builder(MainActivity.this);
                        alertdialog.setMessage("Error");
                        alertdialog.show();

                    }
                }


                @Override
                public void onFailure(Call<Mmof_Tnc_Example> call, Throwable t) {

                }
            });

        } else {
            AlertDialog.Builder alertdialog = new AlertDialog.Builder(this);
            alertdialog.setMessage("Check your Internet Connectivity");
            alertdialog.show();

        }
    }

    /**
     * Creates a banner with the given unit id and a new interstitial with the stored "full" id,
     * and defines how playback pauses and resumes around the interstitial.
     */
    public void loadad(String banner) {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView = new AdView(MainActivity.this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(banner);
        mAdView.loadAd(adRequest);
        // Each call adds another AdView to ll_adview and overwrites the static mAdView reference.
        ll_adview.addView(mAdView);

        // Replaces the interstitial created in init, which used whatever "full" id the preferences
        // held before this response arrived.
        mInterstitialAd = new InterstitialAd(MainActivity.this);
        mInterstitialAd.setAdUnitId(PreferenceHelper.getString("full", ""));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                // Stops the player only if it is ready, and shows the play icon to mark the paused
                // state.
                if (player.getPlaybackState() == Player.STATE_READY) {
                    ibPlayPause.setVisibility(View.VISIBLE);
                    player.stop();
                }
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            // Repeats the page-change rebuild for selectedPosition, because onAdOpened stopped the
            // player, and then requests the next interstitial so one is ready for the next
            // trigger.
            @Override
            public void onAdClosed() {

                // Copied from selectedPosition so the media source below uses the same index the
                // adapter refresh used.
                int newPos = selectedPosition;
                if (ibPlayPause.getVisibility() == View.VISIBLE) {
                    ibPlayPause.setVisibility(View.GONE);
                }


                mVideolist_adapter.notifyItemChanged(selectedPosition);


                if (selectedPosition == mContentList.size() - 1) {
                    Toast.makeText(MainActivity.this, "No More Videos", Toast.LENGTH_SHORT).show();
                }


                Log.i(TAG, "OnPageChanged: ");
                player.release();

                mVideolist_adapter.notifyItemChanged(selectedPosition);
                createPlayer();

                DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(MainActivity.this,
                        Util.getUserAgent(MainActivity.this, "OfflinePlayer"), bandwidthMeter);
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                // Relies on the Proxy list holding an entry at selectedPosition, as in the
                // page-change path.
                ExtractorMediaSource mediaSource = new ExtractorMediaSource(Uri.parse(Proxy.get(newPos)),
                        dataSourceFactory, extractorsFactory, null, error -> Log.i(TAG, "onLoadError: " + error.getMessage()));
                player.prepare(mediaSource);
                player.retry();
                player.setPlayWhenReady(true);
                Log.i(TAG, "OnPageChanged: " + 0 + "--" + newPos + "--" + mContentList.size());


                mInterstitialAd.loadAd(new AdRequest.Builder().build());

            }

            @Override
            public void onAdFailedToLoad(int i) {


            }
        });
    }

    /**
     * Asynchronously fetches the Firebase instance token and stores it under gcm_id, which
     * socialParameter later sends with social login.
     */
    private void GetFirebaseToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // On failure the callback returns early and leaves any gcm_id already
                        // stored untouched.
                        if (!task.isSuccessful()) {
                            Log.w("failed", "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        String tokenn = task.getResult().getToken();

                        PreferenceHelper.putString("gcm_id", tokenn);
                        Log.i("Google token ", "token received");


                    }
                });
        // Runs as soon as the listener is attached, before the token callback can fire, so it logs
        // only the stored imei_no.
        Log.i("imei no ", PreferenceHelper.getString("imei_no", ""));

    }

    /**
     * Copies the upload-related extras into fields; each one is read only when present, so missing
     * extras keep the field defaults.
     */
    private void IntentDataGet() {
        // is_image is read only when the key exists; otherwise Is_image stays false and onCreate
        // takes the video-path branch.
        if (getIntent().hasExtra("is_image")) {
            Is_image = getIntent().getBooleanExtra("is_image", false);
            System.out.println("booleanvalue " + Is_image);

        }
        if (getIntent().getStringExtra("str_saveto_Album") != null) {
            strsavevideo = getIntent().getStringExtra("str_saveto_Album");
            System.out.println("strsavevideo " + strsavevideo);

        }
        if (getIntent().getStringExtra("is_comment_off") != null) {
            stris_comment_off = getIntent().getStringExtra("is_comment_off");
            System.out.println("strsavevideo " + stris_comment_off);
        }
        if (getIntent().getStringExtra("can_view") != null) {
            strcan_view = getIntent().getStringExtra("can_view");
            System.out.println("strsavevideo " + strcan_view);
        }
        // The thumbnail path both feeds the preview in img_post and becomes filename, which
        // uploadVIdeo sends as the video_thumb part.
        if (getIntent().getStringExtra("thumbnail") != null) {
            filename = getIntent().getStringExtra("thumbnail");
            System.out.println("thumbfile " + filename);
            Glide.with(this).load(filename).into(img_post);
        }
        if (getIntent().getStringExtra("title") != null) {
            strTitle = getIntent().getStringExtra("title");
            System.out.println("strtitle " + strTitle);

        }
        if (getIntent().getStringExtra("music title") != null) {
            strMusicTitle = getIntent().getStringExtra("music title");


        }
        if (getIntent().getStringExtra("artist name") != null) {
            strArtistTitle = getIntent().getStringExtra("artist name");


        }
        if (getIntent().getStringExtra("music_id") != null) {
            strMusicId = getIntent().getStringExtra("music_id");


        }

        if (getIntent().getStringExtra("image") != null) {
            strSelectedImage = getIntent().getStringExtra("image");


        }
        if (getIntent().getStringExtra("audio_file") != null) {
            strAudioPath = getIntent().getStringExtra("audio_file");


        }
        if (getIntent().getStringExtra("video_file_path") != null) {
            strVideoPath = getIntent().getStringExtra("video_file_path");

        }
        // Must equal "from_upload" for onCreate to start the upload.
        if (getIntent().getStringExtra("from_upload") != null) {
            strFromupload = getIntent().getStringExtra("from_upload");


        }


        System.out.println("testdata " + Is_image + " " + strSelectedImage + " " + strAudioPath + " " + strVideoPath + " " + strMusicId + "" + " " + strArtistTitle + " " + strMusicTitle + " " + strTitle);
    }


    /**
     * Looks up the views used elsewhere and creates a first interstitial from the stored "full"
     * id.
     */
    private void init() {
        // At this point the "full" id comes from earlier runs; GetTandC's response later replaces
        // this ad through loadad.
        mInterstitialAd = new InterstitialAd(MainActivity.this);
        mInterstitialAd.setAdUnitId(PreferenceHelper.getString("full", ""));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        loading_img = findViewById(R.id.loading_img);

        img_coundown = findViewById(R.id.img_coundown);

        progress_bar_2 = findViewById(R.id.progress_bar_2);
        ibPlayPause = findViewById(R.id.ib_pause_play_video);


        ll_adview = findViewById(R.id.ll_adview);
        progressBar = findViewById(R.id.progress);
        // Replaces the default indeterminate animation of the loading ProgressBar with the
        // DoubleBounce spinner.
        DoubleBounce doubleBounce = new DoubleBounce();
        progressBar.setIndeterminateDrawable(doubleBounce);

        //Recycler View
        rv_pager_home = findViewById(R.id.rv_pager_home);
        //ImageView
        img_createVideo = findViewById(R.id.img_createVideo);
        img_userAccount = findViewById(R.id.img_userAccount);
        img_home = findViewById(R.id.img_home);

        //for loading bar
        LL_uploadProcess = findViewById(R.id.LL_uploadProcess);

        img_post = findViewById(R.id.img_post);
    }


    /**
     * On Android 6 and later, requests phone-state and storage access if any is missing; when all
     * are granted it stores the device identifier under imei_no right away. Below Android 6
     * nothing runs here.
     */
    @SuppressLint("HardwareIds")
    public void isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Any one missing permission sends the code down the request path.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE) ||
                        !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                        !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // Asks for all three permissions in one prompt with request code 0, which
                    // onRequestPermissionsResult matches.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                }
            } else {
                // From Android 10, apps without privileged access cannot read the device id, so
                // ANDROID_ID is stored instead; older versions use TelephonyManager.getDeviceId.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    imei_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                } else {
                    imei_id = telephonyManager.getDeviceId();
                }
                System.out.println("imeiidtest " + imei_id);
                // The token field is written under gcm_id; GetFirebaseToken's callback writes the
                // Firebase token under the same key.
                PreferenceHelper.putString("imei_no", imei_id);
                PreferenceHelper.putString("gcm_id", token);
            }
        }
    }

    /**
     * Handles the reply to the request-code-0 prompt and then stores the device identifier the
     * same way isStoragePermissionGranted does.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
            {
                // Only the first result is checked, which belongs to READ_PHONE_STATE, the first
                // entry of the requested array; the storage results do not affect this branch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        imei_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    } else {
                        imei_id = telephonyManager.getDeviceId();

                    }
                    PreferenceHelper.putString("gcm_id", token);
                    PreferenceHelper.putString("imei_no", imei_id);
                }
            }
            break;
        }
    }

    /**
     * Builds a SimpleExoPlayer with adaptive track selection and default buffering and stores it
     * in the static player field; callers prepare and start it themselves.
     */
    private void createPlayer() {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        // Overwrites player without releasing the old one, so callers release the previous
        // instance before calling this.
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, new DefaultLoadControl());

    }

    //========================================================================================================================================================//
    //                                                  Save To Album                                                                                    //
    //========================================================================================================================================================//
    private void SaveVideoToAlbum(String strSelectedVideoPath) {
        // Copies the chosen media file into a fixed folder under the external storage root; a
        // failed copy only shows a toast and the upload continues.
        System.out.println("savetoalbum " + strSelectedVideoPath);
        File f = new File(strSelectedVideoPath);
        // The quoted '.mp4' is a literal suffix, and the name has minute precision, so two saves
        // within the same minute share one file name and the second copy overwrites the first.
        SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHHmm'.mp4'");
        String format = s.format(new Date());
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FimlyFolks/" + format;
        File outFile = new File(path);

        try {
            // FileUtils.copyFile throws IOException when the source is missing or the target
            // cannot be written, which lands in the toast branch.
            FileUtils.copyFile(f, outFile);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Video could not be saved to the album", Toast.LENGTH_SHORT).show();
        }


    }

    //========================================================================================================================================================//
    //                                                  Login Dialog                                                                                           //
    //========================================================================================================================================================//
    public void LoginDialog() {

        // Builds and shows a bottom sheet with direct login, sign-up, Facebook and Google options;
        // each call inflates a new sheet and replaces the dialog field.
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet, null);

        ImageView img_facebook = sheetView.findViewById(R.id.img_facebook);
        ImageView img_google = sheetView.findViewById(R.id.img_google);
        Button btn_signUp = sheetView.findViewById(R.id.btn_signUp);
        LinearLayout LL_Login = sheetView.findViewById(R.id.LL_Login);
        ImageView img_cancel = sheetView.findViewById(R.id.img_cancel);
        Button btn_login = sheetView.findViewById(R.id.btn_login);
        LoginButton btn_facebook = sheetView.findViewById(R.id.btn_facebook);
        // Dismisses whichever sheet dialog currently refers to, which is the most recently shown
        // one.
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        //=================================================================================================================================================//
        //                                      Direct Login                                                                                               //
        //=================================================================================================================================================//
        LL_Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, Login_Activity.class);
                startActivity(intent);
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, Login_Activity.class);
                startActivity(intent);
            }
        });


        // Registers the Facebook result handler on the shared LoginManager each time the sheet
        // opens; a successful login fetches the profile through getUserDetails.
        LoginManager.getInstance().registerCallback(mfacebook_CallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {


                        getUserDetails(loginResult.getAccessToken());

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException e) {
                        e.printStackTrace();
                        Log.e("error", e.toString());

                    }
                });


        btn_facebook.setOnClickListener(view -> {
        });
        // Stops a ready video before the Google sign-in flow takes over the screen, then starts
        // sign-in and attaches the result listener.
        img_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (player.getPlaybackState() == Player.STATE_READY) {
                    ibPlayPause.setVisibility(View.VISIBLE);
                    player.stop();
                }

                // The listener is attached right after signIn is called; sign-in results come back
                // through onActivityResult, which forwards RC_SIGN_IN requests to googleUtil.
                googleUtil.signIn();
                loginWithGoogleTask();
            }
        });


        // Stops a ready video, then asks Facebook for public_profile and email; the result arrives
        // through onActivityResult and the callback registered above.
        img_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (player.getPlaybackState() == Player.STATE_READY) {
                    ibPlayPause.setVisibility(View.VISIBLE);
                    player.stop();
                }

                LoginManager.getInstance().logInWithReadPermissions(mContext,
                        Arrays.asList("public_profile", "email"));


            }
        });
        btn_signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent intent = new Intent(MainActivity.this, Register_Activity.class);
                startActivity(intent);
            }
        });

        // Stored in the field so the cancel button, getUserDetails and loginWithGoogleTask's
        // success path can dismiss it.
        dialog = new BottomSheetDialog(this);

        dialog.setContentView(sheetView);
        dialog.show();

    }

    /**
     * Runs a Graph "me" request for the logged-in token and passes the full name and Facebook id
     * to SocialLogin with provider "fb", then closes the login sheet.
     */
    private void getUserDetails(AccessToken currentAccessToken) {
        GraphRequest data_request = GraphRequest.newMeRequest(
                currentAccessToken,
                (json_object, response) -> {
                    // optString returns an empty string for absent fields, so a profile without an
                    // email still reaches SocialLogin instead of throwing.
                    facebook_first_name = json_object.optString("first_name");
                    facebook_last_name = json_object.optString("last_name");
                    facebook_str_email = json_object.optString("email");
                    facebook_str_facebook_id = json_object.optString("id");
                    str_providerName = "fb";

                    String facebook_str_full_name = facebook_first_name + " " + facebook_last_name;
                    String facebook_str_photo_url = "https://graph.facebook.com/" + facebook_str_facebook_id + "/picture?type=normal";
                    System.out.println("facebook data: first_name = " + facebook_first_name +
                            " Last_name = " + facebook_last_name +
                            " email = " + facebook_str_email +
                            " Facebook_ID " + facebook_str_facebook_id
                    );


                    SocialLogin(facebook_str_full_name, facebook_str_facebook_id, str_providerName);
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                });
        Bundle permission_param = new Bundle();
        // Asks for a wider field set than this callback reads; only first_name, last_name, email
        // and id are used.
        permission_param.putString("fields", "id,name,link,email,gender,last_name,first_name,locale,timezone,updated_time,verified,picture.type(large)");
        data_request.setParameters(permission_param);
        data_request.executeAsync();

    }

    private void Googlesignin() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, 101);
    }


    /**
     * Installs callbacks on googleUtil: success sends the Google name and id to SocialLogin with
     * provider "gmail", while the failure paths only log.
     */
    private void loginWithGoogleTask() {
        googleUtil.setGoogleListener(new GoogleUtil.GoogleListener() {
            @Override
            public void onConnectionFailed(int errorCode, String errorMessage) {
                Log.d(TAG, "onConnectionFailed: ");
            }

            @Override
            public void onLoginSuccess(GoogleSignInAccount account) {
                String acct_Id = account.getId();
                // String concatenation turns a null given or family name into the text "null", so
                // such a user is sent, for example, as "null Smith".
                String acct_fname = "" + account.getGivenName();
                String acct_lname = "" + account.getFamilyName();
                String acct_email = account.getEmail();
                // Signs out of the Google client right after reading the account, so the next tap
                // shows the account chooser again.
                googleUtil.signOut();
                Log.d(TAG, "onLoginSuccess: " + acct_Id);
                Log.d(TAG, "onLoginSuccess: " + acct_email);
                Log.d(TAG, "onLoginSuccess: " + acct_fname);
                Log.d(TAG, "onLoginSuccess: " + acct_lname);

                SocialLogin(acct_fname + " " + acct_lname, acct_Id, "gmail");
            }

            @Override
            public void onFailed(Status status) {
                Log.d(TAG, "onFailed: " + status);
            }
        });

    }

    private void checkLoginStatus() {
    }


    private void handleResult(Task<GoogleSignInAccount> completedTask) {

        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            google_name = account.getDisplayName();
            google_email = account.getEmail();
            google_id = account.getId();

            str_providerName = "gmail";
            Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show();

            System.out.println("googleuseradata " + google_name + " " + google_email + " " + google_id);


            SocialLogin(google_name, google_id, str_providerName);
            if (dialog != null) {
                dialog.dismiss();

            }

        } catch (ApiException e) {
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
            Toast.makeText(this, "Fail", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Posts the social identity to the backend and, on success, stores the returned profile in
     * preferences, marks the user logged in and restarts this activity. With no network nothing
     * happens at all.
     */
    private void SocialLogin(String userName, String useranId, final String str_providerName) {
        if (isInternetAvailable(MainActivity.this)) {

            // mContext is this activity, so the spinner is always created and shown before the
            // request starts.
            if (mContext != null) {
                pd = new ProgressDialog(MainActivity.this);
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pd.setCancelable(false);
                pd.setMessage("Loading.........");
                pd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFD4D9D0")));
                pd.setIndeterminate(false);
                pd.show();
            }


            // The request body comes from socialParameter, which also adds the stored device id,
            // push token and fixed version and referral values.
            ApiHandler.getApiService("https://backend.example/videoapp/api/v1/").Social_Login(socialParameter(userName, useranId, str_providerName)).enqueue(new Callback<SocialLogin_Example>() {
                @Override
                public void onResponse(Call<SocialLogin_Example> call, Response<SocialLogin_Example> response) {
                    // Dismissed before the status checks so every response path, success or error,
                    // removes the spinner.
                    pd.dismiss();
                    Log.i("SocialLogin_Response :", "" + response.message());
                    if (response.code() == 200) {

                        Log.e("Register_Response", "" + response.body());

                        // A 200 response can still carry a non-success status; in that case the
                        // server message is shown in an alert and no login state is written.
                        if (response.body().getStatus().equals("success")) {
                            PreferenceHelper.putString("SocialProvider", str_providerName);
                            PreferenceHelper.putString("id", response.body().getContent().getUserId());
                            PreferenceHelper.putString("username", response.body().getContent().getUsername());
                            PreferenceHelper.putString("my_pin", response.body().getContent().getMyPin());
                            // Concatenating with an empty string stores the imei value as text
                            // even if the getter returns a non-String or null.
                            PreferenceHelper.putString("imei_no", response.body().getContent().getImeiNo() + "");
                            PreferenceHelper.putString("parent_id", response.body().getContent().getParentId().toString());
                            PreferenceHelper.putString("transfer_number", response.body().getContent().getTransferNumber());
                            PreferenceHelper.putString("total_earn_amount", String.valueOf(response.body().getContent().getTotalEarnAmount()));
                            PreferenceHelper.putString("barcode_status", response.body().getContent().getBlockStatus());
                            PreferenceHelper.putString("profile_status", response.body().getContent().getProfileStatus().toString());
                            PreferenceHelper.putString("mobile_status", response.body().getContent().getMobileStatus().toString());
                            PreferenceHelper.putString("version_code", response.body().getContent().getVersionCode().toString());
                            PreferenceHelper.putString("last_login_time", response.body().getContent().getLastLoginTime());
                            PreferenceHelper.putString("balance", String.valueOf(response.body().getBalance()));


                            Log.e("response", "" + response.body());

                            // Setting "boolean" to true is what makes the footer buttons skip
                            // LoginDialog from now on.
                            PreferenceHelper.putBoolean("Login", true);
                            PreferenceHelper.putBoolean("boolean", true);
                            sessionManager.setLogin(true);

                            // Releases the player before starting a new MainActivity and finishing
                            // this one, so the feed reloads with the new user id from preferences.
                            player.release();
                            Intent intent = new Intent(MainActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                            Toast.makeText(MainActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();


                        } else {
                            Log.e("response", "" + response.body());
                            android.app.AlertDialog.Builder alertdialog = new android.app.AlertDialog.Builder(MainActivity.this);
                            alertdialog.setMessage(response.body().getMessage());
                            alertdialog.show();
                        }
                    } else {
                        Log.e("response", "" + response.body());
                        android.app.AlertDialog.Builder alertdialog = new android.app.AlertDialog.Builder(MainActivity.this);
                        alertdialog.setMessage(R.string.error_message_response_not_found);
                        alertdialog.show();
                    }
                }

                @Override
                public void onFailure(Call<SocialLogin_Example> call, Throwable t) {
                    Log.i("socialLoginFail", t.getMessage().toString());

                    pd.dismiss();
                }
            });
        }
    }

    /**
     * Builds the social login form: provider name ("fb" or "gmail"), provider user id, display
     * name, stored imei_no and gcm_id, a fixed version code and an empty referral code.
     */
    private Map<String, String> socialParameter(String userName, String useranId, String str_providerName) {
        Map<String, String> map = new HashMap<>();
        map.put("social_provider_name", str_providerName);
        map.put("social_provider_id", useranId);
        map.put("user_name", userName);
        map.put("imei_no", PreferenceHelper.getString("imei_no", ""));
        map.put("gcm_id", PreferenceHelper.getString("gcm_id", ""));
        map.put("version_code", "10");
        map.put("referral_code", "");
        return map;
    }


    /**
     * Routes activity results: the Google sign-in request code goes to googleUtil, and every other
     * code goes to the Facebook CallbackManager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (GoogleUtil.RC_SIGN_IN == requestCode) {
            googleUtil.onActivityResult(requestCode, resultCode, data);
        } else {
            mfacebook_CallbackManager.onActivityResult(requestCode, resultCode, data);
        }
        Log.i(TAG, "onActivityResult: " + requestCode + " " + resultCode + " " + data);


    }

    private void load_facebook_userProfile(AccessToken newAccessToken) {
        GraphRequest request = GraphRequest.newMeRequest(
                newAccessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try {

                            facebook_first_name = object.getString("first_name");
                            facebook_last_name = object.getString("last_name");
                            facebook_str_email = object.getString("email");
                            facebook_str_facebook_id = object.getString("id");
                            str_providerName = "fb";

                            String facebook_str_full_name = facebook_first_name + " " + facebook_last_name;
                            String facebook_str_photo_url = "https://graph.facebook.com/" + facebook_str_facebook_id + "/picture?type=normal";
                            System.out.println("facebook data: first_name = " + facebook_first_name +
                                    " Last_name = " + facebook_last_name +
                                    " email = " + facebook_str_email +
                                    " Facebook_ID " + facebook_str_facebook_id
                            );

                            RequestOptions myOptions = new RequestOptions()
                                    .dontAnimate();

                            SocialLogin(facebook_str_full_name, facebook_str_facebook_id, str_providerName);
                            if (dialog != null) {
                                dialog.dismiss();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "first_name,last_name,email,id");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Sends the media file as the "file" part with progress reporting, the thumbnail as
     * "video_thumb", and text fields from params, while showing the upload card.
     */
    private void uploadVIdeo(String VideoPath, String Audiopath, String THumbPath) {
        File file = new File(VideoPath);
        // Passing this as the callback makes ProgressRequestBody report upload progress to
        // onProgressUpdate, which updates progress_bar_2.
        ProgressRequestBody requestFile = new ProgressRequestBody(file, "video/*", this);

        // The part name comes from the local file, so the server receives the on-device file name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        File FileThumnail = new File(THumbPath);
        // The thumbnail is a plain RequestBody without progress, so the progress bar reflects the
        // main file only.
        RequestBody filme = RequestBody.create(MediaType.parse("image/*"), FileThumnail);
        MultipartBody.Part body1 = MultipartBody.Part.createFormData("video_thumb", FileThumnail.getName(), filme);


        // The upload card stays visible until a 200 response or a failure hides it.
        LL_uploadProcess.setVisibility(View.VISIBLE);

        ApiHandler.getApiService("https://backend.example/videoapp/api/v1/").uploadVideo(body, params(), body1).enqueue(new Callback<VideoUpload_Main>() {
            @Override
            public void onResponse(Call<VideoUpload_Main> call, Response<VideoUpload_Main> response) {
                System.out.println("Upload Status : " + response.body());
                // Any response hides the loading animation, whatever its status code.
                loading_img.setVisibility(View.GONE);
                if (response.code() == 200) {
                    // On both success and server-reported failure the stored video path is removed
                    // and the stored thumbnail file is deleted; the failure branch also reloads
                    // the feed.
                    if (response.body().getStatus().equals("success")) {

                        Toast.makeText(MainActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        LL_uploadProcess.setVisibility(View.GONE);


                        PreferenceHelper.remove("video_file_path");
                        // Deletion runs only when the key exists and the file is present, so a
                        // missing path or file is skipped quietly.
                        if (PreferenceHelper.contains("ThumbImagepath")) {
                            String path = PreferenceHelper.getString("ThumbImagepath", "");
                            System.out.println("pathdata " + path);
                            File fileFromPath = new File(path);
                            if (fileFromPath.exists()) {
                                Runtime run = Runtime.getRuntime();
                                try {
                                    // path passed as one argument so spaces cannot split it
                                    run.exec(new String[]{"rm", "-r", path});
                                } catch (IOException e) {
                                }


                            }
                        }


                    } else {
                        // Same cleanup as the success branch, followed by getvideoList so the feed
                        // is refreshed.
                        Toast.makeText(MainActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        LL_uploadProcess.setVisibility(View.GONE);


                        PreferenceHelper.remove("video_file_path");
                        if (PreferenceHelper.contains("ThumbImagepath")) {
                            String path = PreferenceHelper.getString("ThumbImagepath", "");
                            System.out.println("pathdata " + path);
                            File fileFromPath = new File(path);
                            if (fileFromPath.exists()) {
                                Runtime run = Runtime.getRuntime();
                                try {
                                    run.exec(new String[]{"rm", "-r", path});
                                } catch (IOException e) {
                                }

                            }
                        }
                        getvideoList();

                    }
                }


            }

            // A transport failure only logs and hides the upload card and loader; preferences and
            // the thumbnail file are left as they were.
            @Override
            public void onFailure(Call<VideoUpload_Main> call, Throwable t) {
                Log.e("Upload Status : ", "" + t.getMessage());
                LL_uploadProcess.setVisibility(View.GONE);
                loading_img.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Builds the upload text fields from the logged-in id and intent extras; the music fields
     * depend on whether a catalogue track was chosen.
     */
    private Map<String, String> params() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", PreferenceHelper.getString("id", ""));
        map.put("title", strTitle);
        map.put("is_comment_off", stris_comment_off);
        map.put("can_view", strcan_view);
        // A blank or "0" music id means no catalogue track, so the free-text title and artist are
        // sent with an empty user_video_id; any other value, for example "12", sends only
        // music_id=12.
        if (strMusicId.equals("") || strMusicId.equals("0")) {
            map.put("music title", strMusicTitle);
            map.put("artist name", strArtistTitle);
            map.put("user_video_id", "");
        } else {
            map.put("music_id", strMusicId);
        }
        Log.d("PARAMS", map.toString());
        return map;

    }

    /**
     * Fetches the feed for the stored user id and, on success, rebuilds the content list, the
     * proxy list and the adapter; without a network it only shows a toast.
     */
    private void getvideoList() {
        // Hides the paused marker so a reload does not keep showing it over the new feed.
        if (ibPlayPause.getVisibility() == View.VISIBLE) {
            ibPlayPause.setVisibility(View.GONE);
        }
        if (isInternetAvailable(this)) {
            loading_img.setVisibility(View.VISIBLE);

            // The request sends only user_id, which is blank when no one is logged in.
            ApiHandler.getApiService("https://backend.example/videoapp/api/v1/").getVideoList(getVideoParams()).enqueue(new Callback<VideoList_Main>() {
                @Override
                public void onResponse(Call<VideoList_Main> call, Response<VideoList_Main> response) {
                    Log.e("VideoListResponse :", "" + response.message());
                    if (response.code() == 200) {
                        if (response.body().getStatus().equals("success")) {
                            loading_img.setVisibility(View.GONE);
                            img_coundown.setVisibility(View.GONE);
                            // Replaces the list reference, so the page listener and onAdClosed
                            // read this new list from here on.
                            mContentList = response.body().getContent();


                            // Cleared before refilling so earlier feeds leave no stale URLs;
                            // getProxyUrl is called with caching allowed for each file.
                            Proxy.clear();
                            for (int x = 0; x < mContentList.size(); x++) {
                                Proxy.add(cacheServer.getProxyUrl(mContentList.get(x).getFile(), true));
                            }
                            // Both lists are reversed together to keep index alignment: a server
                            // order A, B, C becomes C, B, A in both, so page 0 shows C and plays
                            // C's proxy URL.
                            Collections.reverse(Proxy);
                            Collections.reverse(mContentList);


                            // The adapter's report callback opens the report sheet for the tapped
                            // video id.
                            mVideolist_adapter = new Videolist_Adapter(mContentList, MainActivity.this, MainActivity.this, new Videolist_Adapter.OnClick() {
                                @Override
                                public void OnClick(String videoId) {
                                    reportList(videoId);
                                }
                            });
                            rv_pager_home.setAdapter(mVideolist_adapter);
                            // A new LinearLayoutManager is set on each load, so the pager starts
                            // again at the first page.
                            rv_pager_home.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                        } else {
                            Toast.makeText(MainActivity.this, R.string.error_message_response_not_found, Toast.LENGTH_SHORT).show();
                        }
                    }

                }

                @Override
                public void onFailure(Call<VideoList_Main> call, Throwable t) {

                    Log.e("VideoListError :", "" + t.getMessage());
                    loading_img.setVisibility(View.GONE);
                    img_coundown.setVisibility(View.GONE);


                }
            });

        } else {
            Toast.makeText(this, R.string.error_message_response_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Selected report type id, shared between the report sheet's adapter callback and
     * paramsVideoReport; reset to blank each time a sheet opens.
     */
    String reportId = "";

    /**
     * Loads the report categories and shows them in a bottom sheet that closes only through its
     * close icon or a valid submit; submit sends the report for this video.
     */
    private void reportList(String videoId) {
        ApiHandler.getApiService("https://backend.example/videoapp/api/v1/").reportTypes(new HashMap<>()).enqueue(new Callback<ReportListModel>() {
            @Override
            public void onResponse(Call<ReportListModel> call, Response<ReportListModel> response) {
                Log.d("FollowResponse", response.message());
                if (response.code() == 200) {
                    if (response.body().status.equals("success")) {
                        // Clearing here keeps a selection from an earlier sheet from being
                        // submitted for this video.
                        reportId = "";

                        BottomSheetDialog bs_reportList = new BottomSheetDialog(mContext, R.style.CustomBottomSheetDialogTheme);
                        BsReportListBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.bs_report_list, null, false);
                        // Touching outside or pressing back does not close the sheet, so the user
                        // must close it or submit.
                        bs_reportList.setCancelable(false);
                        bs_reportList.setCanceledOnTouchOutside(false);
                        bs_reportList.setContentView(binding.getRoot());
                        binding.ivClose.setOnClickListener(view -> bs_reportList.dismiss());

                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
                        binding.rvReportList.setLayoutManager(linearLayoutManager);
                        // Records only the id of the tapped type; the position is ignored.
                        AdapterReportList adapterReportList = new AdapterReportList(mContext, response.body().content, new AdapterReportList.OnClick() {
                            @Override
                            public void OnClick(int pos, int id) {
                                reportId = String.valueOf(id);
                            }
                        });
                        binding.rvReportList.setAdapter(adapterReportList);
                        // Submit is refused while no type has been chosen; otherwise the sheet
                        // closes and reportVideo runs with the captured video id.
                        binding.tvSubmit.setOnClickListener(view -> {
                            if (reportId.equalsIgnoreCase("")) {
                                Toast.makeText(MainActivity.this, "Please select report type", Toast.LENGTH_SHORT).show();
                            } else {
                                bs_reportList.dismiss();
                                reportVideo(videoId);
                            }
                        });
                        bs_reportList.show();
                    } else {
                        Toast.makeText(mContext, response.body().message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, R.string.error_message_response_not_found, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ReportListModel> call, Throwable t) {
                Toast.makeText(mContext, R.string.error_message_response_not_found, Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Posts the report and shows the server's message, or a generic error toast for non-200
     * responses and network failures.
     */
    final void reportVideo(String videoId) {
        ApiHandler.getApiService("https://backend.example/videoapp/api/v1/").videoReport(paramsVideoReport(videoId)).enqueue(new Callback<ReportListModel>() {
            @Override
            public void onResponse(Call<ReportListModel> call, Response<ReportListModel> response) {
                Log.d("FollowResponse", response.message());
                if (response.code() == 200) {
                    if (response.body().status.equals("success")) {
                        Toast.makeText(mContext, "" + response.body().message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, response.body().message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, R.string.error_message_response_not_found, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ReportListModel> call, Throwable t) {
                Toast.makeText(mContext, R.string.error_message_response_not_found, Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Combines the stored user id, the video id and the report type held in reportId at the moment
     * of submit.
     */
    private Map<String, String> paramsVideoReport(String videoId) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", PreferenceHelper.getString("id", ""));
        map.put("video_id", videoId);
        map.put("report_types_id", reportId);
        return map;

    }

    /**
     * The feed request carries only the stored user id, blank when logged out.
     */
    private Map<String, String> getVideoParams() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", PreferenceHelper.getString("id", ""));
        System.out.println("getVideoListParams " + map.toString());

        return map;

    }

    //========================================================================================================================================================//
    //                                                    Exit Confirmation                                                                                    //
    //========================================================================================================================================================//
    @Override
    public void onBackPressed() {

        // Back press asks for confirmation instead of closing; "No" only dismisses the dialog.
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Are you sure you want to exit?");
        pDialog.setCancelable(false);
        pDialog.setConfirmButton("Yes", new SweetAlertDialog.OnSweetClickListener() {

            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
                // Brings the home screen to the front in a new, cleared task before this activity
                // finishes.
                Intent a = new Intent(Intent.ACTION_MAIN);
                a.addCategory(Intent.CATEGORY_HOME);
                a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(a);
                finish();
                // Ends the whole app process, so nothing else in it keeps running after
                // confirmation.
                System.exit(0);
            }
        });
        pDialog.setCancelButton("No", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });
        pDialog.show();

    }


    /**
     * On return to the screen, a video left in the ready state is stopped and the play icon is
     * shown; otherwise the icon is hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        if (ibPlayPause.getVisibility() == View.VISIBLE) {
            ibPlayPause.setVisibility(View.GONE);
        }
        // Only the ready state triggers the stop; a buffering, idle or ended player is left as it
        // is.
        if (player.getPlaybackState() == Player.STATE_READY) {
            ibPlayPause.setVisibility(View.VISIBLE);
            player.stop();
        }

    }


    /**
     * Before state is saved, visible rows are refreshed and any ready video is stopped, marking
     * the pause with the play icon.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (ibPlayPause.getVisibility() == View.VISIBLE) {
            ibPlayPause.setVisibility(View.GONE);
        }


        // The adapter is null until the first feed load succeeds, hence the check.
        if (mVideolist_adapter != null) {
            mVideolist_adapter.notifyDataSetChanged();
        }
        if (player.getPlaybackState() == Player.STATE_READY) {
            ibPlayPause.setVisibility(View.VISIBLE);
            player.stop();
        }
    }


    /**
     * Receives upload progress from ProgressRequestBody and passes the percentage straight to the
     * circular bar.
     */
    @Override
    public void onProgressUpdate(int percentage) {
        System.out.println("percentage " + percentage);
        progress_bar_2.setProgress(percentage);

    }

    @Override
    public void onError() {

    }

    @Override
    public void onFinish() {

    }


    /**
     * Any ClickListener click opens the login sheet; the position is not used.
     */
    @Override
    public void onClick(int pos) {
        LoginDialog();

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
