/*
 * Shows a list of user-posted videos as a vertical pager, one page per video, and plays the
 * current page's video through a single player kept in a static field. The list and the start
 * index arrive as intent extras. Each page change releases the old player, builds a new one and
 * streams that item's file URL. The adapter calls back for delete, which confirms in a dialog and
 * posts the item id with the stored user id. It also calls back for share, which downloads the
 * file, stamps a watermark image onto it and hands the result to a share chooser, reusing an
 * earlier watermarked copy if one exists.
 */
package com.taltetix.entertainment.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.daasuu.mp4compose.composer.Mp4Composer;
import com.daasuu.mp4compose.filter.GlWatermarkFilter;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.taltetix.entertainment.R;
import com.taltetix.entertainment.adapter.ViewUserUploadPostAdapter;
import com.taltetix.entertainment.model.useraccount_post_video.User_postVideo_Content;
import com.taltetix.entertainment.model.video_delete.Video_delete_Main;
import com.taltetix.entertainment.utils.ApiHandler;
import com.taltetix.entertainment.utils.Constants;
import com.taltetix.entertainment.utils.PreferenceHelper;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapter's two callbacks: onItemClick starts the delete flow and onShareItemClick
 * starts the share flow.
 */
public class ViewUserPost_Activity extends AppCompatActivity implements ViewUserUploadPostAdapter.OnItemClickListener {

    private static  final  String TAG = "usepost_Activity";
    RecyclerViewPager rvpPost;
    ViewUserUploadPostAdapter mViewUserUploadPostAdapter;
    /**
     * Static so the adapter can reach the current player; it is replaced on every page change and
     * released in onBackPressed or onDestroy, so holders of an old reference see a released player.
     */
    public static SimpleExoPlayer player_post;
    /**
     * Public and static like the player; this class hides it on page change and shows it after
     * stopping a ready player in onResume or onSaveInstanceState.
     */
    public static ImageButton ibPlayPause;
    public int stopPosition;
    /**
     * Deserialized from the "total_video" extra; the adapter, the page listener and the share flow
     * all index into this same list.
     */
    ArrayList<User_postVideo_Content> mContentItems;
    /**
     * Static and public; onCreate loads the animated loading drawable into it through Glide.
     */
    public static ImageView user_loading_img;
    /**
     * Set only from the presence of the "is_favorite" and "is_from_favorite" extras, never from
     * their values, and passed on to the adapter.
     */
    boolean isFavoriteShown=false,isFromFavoriteShown=false;
    /**
     * Stays null when the "user" extra is an empty string; the adapter receives it either way.
     */
    String user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_user_post_);

        // Keeps the display awake while videos play; onResume and onSaveInstanceState add the same
        // flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        user_loading_img = findViewById(R.id.loading_img);
        ibPlayPause = findViewById(R.id.ib_pause_play_video);

        rvpPost = findViewById(R.id.rvp_view_upload_post);

        mContentItems = (ArrayList<User_postVideo_Content>) getIntent().getSerializableExtra("total_video");
        // Index of the video to open first, 0 when the extra is absent.
        int position = getIntent().getIntExtra("position",0);

        rvpPost.setLayoutManager(new LinearLayoutManager(ViewUserPost_Activity.this));

        Glide.with(this).load(R.drawable.loading).into(user_loading_img);

        // Only the key's presence matters here, so an extra of false still turns the flag on.
        if(getIntent().hasExtra("is_favorite"))
        {
            isFavoriteShown=true;
        }

        if(!getIntent().getStringExtra("user").equals(""))
        {
            user= getIntent().getStringExtra("user");
        }

        if(getIntent().hasExtra("is_from_favorite"))
        {
            isFromFavoriteShown = true;
        }

        System.out.println(isFavoriteShown+" isfav ");

        // player_post must exist before onResume, which runs after onCreate and reads its playback
        // state with no null check.
        createPlayer();
        mViewUserUploadPostAdapter = new ViewUserUploadPostAdapter(mContentItems, this,isFavoriteShown,isFromFavoriteShown,user,position);
        rvpPost.setAdapter(mViewUserUploadPostAdapter);
        // Jumps straight to the chosen video without a scroll animation.
        rvpPost.scrollToPosition(position);

        ((SimpleItemAnimator) rvpPost.getItemAnimator()).setSupportsChangeAnimations(false);
        // With no item animator, the notifyItemChanged call on page change rebinds the item
        // without a change fade; the line above only matters until this one removes the animator.
        rvpPost.setItemAnimator(null);
        rvpPost.setHasFixedSize(true);



        // Runs on every settled page change and swaps the player to the new page's video.
        rvpPost.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {

            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {

                // Shows the toast when the last item is reached; for example, with 5 items it
                // fires at newPosition 4, and an empty list gives -1, which no page matches.
                if (newPosition == (mContentItems.size() - 1)) {
                    Toast.makeText(ViewUserPost_Activity.this, "No More Videos", Toast.LENGTH_SHORT).show();
                }

                // The new page starts playing by itself, so a play button left visible by a
                // lifecycle stop is hidden.
                if (ibPlayPause.getVisibility() == View.VISIBLE) {
                    ibPlayPause.setVisibility(View.GONE);
                }

                // A fresh player is created for every page
                player_post.release();

                // RecyclerView rebinds on its next layout pass, which comes after createPlayer
                // below has already put a new player into player_post.
                mViewUserUploadPostAdapter.notifyItemChanged(newPosition);
                createPlayer();

                DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                // Builds a data source for the item's file URL; the user-agent string only labels
                // the requests.
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(ViewUserPost_Activity.this, Util.getUserAgent(ViewUserPost_Activity.this, "OfflinePlayer"), bandwidthMeter);
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                // Load errors go only to the log; nothing is shown to the user when a video cannot
                // be fetched.
                MediaSource mediaSource = new ExtractorMediaSource(Uri.parse(mContentItems.get(newPosition).getFile()), dataSourceFactory, extractorsFactory, null, error -> Log.i(TAG, "onLoadError: " + error.getMessage()));

                player_post.prepare(mediaSource);
                player_post.retry();
                // Playback starts as soon as enough of the stream is buffered.
                player_post.setPlayWhenReady(true);


                Log.i("data ", "OnPageChanged: " + oldPosition + "--" + newPosition + "--" + mContentItems.size());
            }
        });

    }

    /**
     * Builds a player with adaptive track selection and default buffering and stores it in the
     * static field. It does not release the previous one, so a caller replacing a player must
     * release it first, as the page listener does.
     */
    private void createPlayer() {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        player_post = ExoPlayerFactory.newSimpleInstance(ViewUserPost_Activity.this,new DefaultTrackSelector(videoTrackSelectionFactory),new DefaultLoadControl());
    }
    /**
     * Asks for confirmation; only "Yes" sends the delete request, and "No" just closes the dialog.
     * The holder argument is not used.
     */
    @Override
    public void onItemClick(final User_postVideo_Content contentItem,ViewUserUploadPostAdapter.ViewHolder holder,final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete");
        builder.setMessage("Are you sure to delete video?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // The stored user id, an empty string if none is saved.
                String user_id = PreferenceHelper.getString("id","");

                Map<String,String> map = new HashMap<>();
                map.put("user_id",user_id);
                // The video id is turned into a string by concatenation, because the request map
                // holds only strings.
                map.put("video_id",contentItem.getId()+"");

                selectedPosition = position;
                deleteUserPost(map);
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();

    }

    /**
     * Sends the delete request asynchronously; Retrofit on Android runs these callbacks on the
     * main thread. The toast and exit happen only on HTTP 200 with status "success". A 200 with
     * any other status shows nothing, any other code shows the error string, and a network failure
     * is ignored.
     */
    private void deleteUserPost(Map<String,String> map) {

        Call<Video_delete_Main> call = ApiHandler.getApiService("https://api.service.example/api/v1/").deleteUserPostVideo(map);
        call.enqueue(new Callback<Video_delete_Main>() {
            @Override
            public void onResponse(Call<Video_delete_Main> call, Response<Video_delete_Main> response) {

                Log.d("deleteVideo",""+response.message());

                if(response.code() == 200){
                    if(response.body().getStatus().equals("success")){

                        Toast.makeText(ViewUserPost_Activity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        // Releases the player and finishes this screen, so the deleted video is no
                        // longer shown.
                        onBackPressed();
                    }
                }else{
                    Toast.makeText(ViewUserPost_Activity.this, R.string.error_message_response_not_found, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<Video_delete_Main> call, Throwable t) {

            }
        });
    }

    @Override
    public void onShareItemClick(User_postVideo_Content contentItem) {

        shareVideo(contentItem);


    }


    private TextView tvProgress,tvShareProgress;
    private Dialog dialogShare;

    /**
     * If the watermarked copy from an earlier share is already in the ShareVideo folder, it is
     * shared at once. Otherwise the file is downloaded into the Download folder, watermarked by
     * AddWatermark into ShareVideo under the same name, and shared from there. A null item does
     * nothing.
     */
    private void shareVideo(User_postVideo_Content contentItem) {

        if (contentItem != null) {
            File file1 = new File(getFilesDir(), "Movies");
            if (!file1.exists())
                file1.mkdirs();
            File file = new File(Environment.getExternalStorageDirectory(), "FilmyFolks");
            if (!file.exists()) {
                file.mkdir();
            }

            File root = Constants.createFolder("Download");

            // The file name is the second slash-separated part after the media base URL is
            // removed. For example, a remainder of "videos/abc.mp4" splits into
            // ["videos","abc.mp4"] and gives "abc.mp4". The remainder therefore must contain a
            // slash.
            String newstr = contentItem.getFile().replace(Constants.MEDIA_BASE_URL,"");
            String video_name[] = newstr.split("/");
            String vid_unique_name = video_name[1];

            File exportDir = Constants.createFolder("ShareVideo");
            // Both folders use the same file name, so this path is where AddWatermark writes its
            // output and serves as the cache check for later shares.
            File file2 = new File(exportDir.getAbsolutePath() + "/" + vid_unique_name);

            System.out.println("newstr2 " + file2.getAbsolutePath());


            // Share the already watermarked copy if present, otherwise download and watermark it first
            if(file2.exists()) {
                // The share text is the app's store page link, built from its package name.
                String shareBody = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();

                final Uri CONTENT_URI = Uri.fromFile(file2);

                if (file2.exists()) {
                    Log.d("CONTENT_URI ", CONTENT_URI.toString());
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // Any receiving app is offered, whatever type it handles.
                    shareIntent.setType("*/*");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, CONTENT_URI);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(shareIntent, "Share video using"));
                }
            }else {
                // Downloads the original under the same name into the Download folder; the
                // returned id is kept in downloadId.
                downloadId = PRDownloader.download(contentItem.getFile(), root.getAbsolutePath(),vid_unique_name)
                        .build()
                        .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                            @Override
                            public void onStartOrResume() {

                                // Opens the progress dialog; a pause and a later resume call this
                                // again and build a new dialog each time.
                                showShareDialog();
                            }
                        })
                        .setOnPauseListener(new OnPauseListener() {
                            @Override
                            public void onPause() {

                            }
                        })
                        .setOnCancelListener(new OnCancelListener() {
                            @Override
                            public void onCancel() {

                                // A cancelled download closes the progress dialog and shares
                                // nothing.
                                dialogShare.dismiss();
                            }
                        })
                        .setOnProgressListener(new OnProgressListener() {
                            @Override
                            public void onProgress(Progress progress) {

                                // progress.totalBytes is zero or less while the size is unknown;
                                // the percentage then stays unchanged. Example: 2,500,000 of
                                // 10,000,000 bytes shows "25 %".
                                if (progress.totalBytes > 0) {
                                    long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                                    tvShareProgress.setText(progressPercent + " %");
                                }
                            }
                        })
                        .start(new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {

                                // Rebuilds the same path the download was written to, from the
                                // same folder and name.
                                String filepath = root.getAbsolutePath() + File.separator + vid_unique_name;
                                System.out.println("filepathdatashare "+ filepath);
                                // The progress dialog stays open through watermarking and is
                                // closed by the composer's listener.
                                AddWatermark(filepath,vid_unique_name);
                            }

                            @Override
                            public void onError(com.downloader.Error error) {

                                // An error before the start leaves no dialog of this download.
                                if (dialogShare != null)
                                    dialogShare.dismiss();
                                Toast.makeText(ViewUserPost_Activity.this, "Error while sharing video", Toast.LENGTH_SHORT).show();

                            }
                        });
            }
        }

    }



    /**
     * Builds the download progress dialog and points tvShareProgress at its percentage text. It
     * must run before the first progress callback, and the download's start callback ensures this.
     * The dialog cannot be dismissed by the user; only the download and composer callbacks close
     * it. Its message stays "Downloading..." during watermarking as well.
     */
    private void showShareDialog() {

        dialogShare = new Dialog(this);
        dialogShare.setContentView(R.layout.dialog_progress_share);
        tvShareProgress = dialogShare.findViewById(R.id.tv_progress_percentage);
        TextView tvMessage = dialogShare.findViewById(R.id.tv_progress_percentage_dialog_message);
        tvMessage.setText("Downloading...");

        ImageView loading_img = dialogShare.findViewById(R.id.loading_img);
        Glide.with(this).load(R.drawable.loading).into(loading_img);

        dialogShare.setCancelable(false);
        dialogShare.setCanceledOnTouchOutside(false);
        dialogShare.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogShare.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogShare.show();

    }


    /**
     * Re-encodes the downloaded file with the watermark image in a corner and writes it to the
     * ShareVideo folder under the same name. On completion it deletes the download and opens the
     * share chooser. On cancel or failure the download stays in the Download folder, and no
     * watermarked copy is left for the cache check to find.
     */
    private void AddWatermark(String filepath, String vid_unique_name) {
        File exportDir = Constants.createFolder("ShareVideo");

        GlWatermarkFilter.Position position = GlWatermarkFilter.Position.LEFT_TOP;
        // bitmap is null if the drawable cannot be decoded, and resized then stays null.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),  R.drawable.iv_watermark);
        Bitmap resized = null;
        if (bitmap != null) {
            // Scales to a fixed 200 by 80 pixels whatever the source's aspect ratio; filtering
            // smooths the result.
            resized = Bitmap.createScaledBitmap(bitmap, 200, 80, true);
        }

        Log.i(TAG, "AddWatermark: "+filepath+"<>==<>"+exportDir.getAbsoluteFile()+ File.separator + vid_unique_name);

        // The first argument is the source path and the second is the output path that shareVideo
        // checks on later shares.
        new Mp4Composer(filepath,
                exportDir.getAbsoluteFile() + File.separator + vid_unique_name)
                .filter(new GlWatermarkFilter(resized, position))
                .listener(new Mp4Composer.Listener() {
                    @Override
                    public void onProgress(double progress) {
                        Log.d(TAG, "onProgress = " + progress);

                    }

                    @Override
                    public void onCompleted() {
                        // Closes the progress dialog directly inside the composer callback,
                        // without posting to the main thread.
                        if (dialogShare != null && dialogShare.isShowing())
                            dialogShare.dismiss();
                        Log.d(TAG, "onCompleted()"+vid_unique_name);
                        Handler handler = new Handler(Looper.getMainLooper());

                        // Deleting the file and starting the chooser are posted to the main
                        // looper, so they run on the UI thread whatever thread the composer calls
                        // back on.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                // Remove the downloaded original, keep only the watermarked copy
                                File file = new File(filepath);
                                // The original is deleted only after composing succeeded, so a
                                // failed run still leaves the download behind.
                                if (file.exists()) {
                                    file.delete();
                                }
                                String shareBody = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();

                                File CONTENT_URIFinal = new File(exportDir.getAbsoluteFile() + File.separator + vid_unique_name);
                                final Uri CONTENT_URI = Uri.fromFile(CONTENT_URIFinal);

                                // The chooser opens only if the composer actually produced the
                                // output file.
                                if (CONTENT_URIFinal.exists()) {
                                    Log.d("CONTENT_URI ", CONTENT_URI.toString());
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setType("*/*");
                                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, CONTENT_URI);
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                    startActivity(Intent.createChooser(shareIntent, "Share video using"));
                                }
                            }
                        });



                    }

                    // On cancel or failure the progress dialog closes and nothing is shared.
                    @Override
                    public void onCanceled() {
                        Log.d(TAG, "onCanceled");
                        if (dialogShare != null && dialogShare.isShowing())
                            dialogShare.dismiss();
                    }

                    @Override
                    public void onFailed(Exception exception) {
                        Log.e(TAG, "onFailed()", exception);
                        if (dialogShare != null && dialogShare.isShowing())
                            dialogShare.dismiss();
                        // The toast is posted to the main looper for the same reason as the share
                        // in onCompleted.
                        new Handler(Looper.getMainLooper()).post(() ->
                                Toast.makeText(ViewUserPost_Activity.this, "Error while sharing video", Toast.LENGTH_SHORT).show());
                    }
                })

                .start();
    }


    /**
     * When the screen returns, playback stays stopped until the user presses the play button. For
     * example, on first launch the fresh player is idle, not ready, so nothing is stopped and the
     * button stays hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (ibPlayPause.getVisibility() == View.VISIBLE) {
            ibPlayPause.setVisibility(View.GONE);
        }
        if(mViewUserUploadPostAdapter != null)
            mViewUserUploadPostAdapter.notifyDataSetChanged();

        // Only a player in the ready state is stopped; a buffering or ended player is left as it
        // is. stop() also drops the prepared media.
        if (player_post.getPlaybackState() == com.google.android.exoplayer2.Player.STATE_READY) {
            ibPlayPause.setVisibility(View.VISIBLE);
            player_post.stop();
        }
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Repeats onResume's steps when state is saved, which happens as the screen goes to the
     * background, so the video does not keep playing behind other screens.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (ibPlayPause.getVisibility() == View.VISIBLE) {
            ibPlayPause.setVisibility(View.GONE);
        }
        if(mViewUserUploadPostAdapter != null)
            mViewUserUploadPostAdapter.notifyDataSetChanged();

        if (player_post.getPlaybackState() == com.google.android.exoplayer2.Player.STATE_READY) {
            ibPlayPause.setVisibility(View.VISIBLE);
            player_post.stop();
        }
    }


    /**
     * Releases the player and finishes without calling super. Because isFinishing() is then true,
     * onDestroy skips a second release.
     */
    @Override
    public void onBackPressed() {
        player_post.release();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The back button has released it already; any other end (rotation, the system) releases here.
        if (!isFinishing())
            player_post.release();
    }

    private int selectedPosition = -1;
    private int downloadId;
}
