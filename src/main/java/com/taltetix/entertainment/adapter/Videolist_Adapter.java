/*
 * Shows a feed of videos in a RecyclerView and drives the player, loader and play/pause overlay
 * held statically by MainActivity. Position 0 prepares a source, other rows retry and play it, and
 * when the position reaches addposition an interstitial ad is loaded instead. Each bind copies its
 * item into Creator.content and the video_id and user_id fields, so they hold the most recently
 * bound row unless a click resets them. Like, favourite, follow, comment, report and music taps go
 * to the ClickListener while the stored "boolean" preference equals aBoolean; otherwise they call
 * the backend and update model and views. Share and save download the video, watermark it into
 * ShareVideo, then share it or toast.
 */
package com.taltetix.entertainment.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.provider.FontRequest;
import androidx.emoji.bundled.BundledEmojiCompatConfig;
import androidx.emoji.text.EmojiCompat;
import androidx.emoji.widget.EmojiTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.daasuu.mp4compose.composer.Mp4Composer;
import com.daasuu.mp4compose.filter.GlWatermarkFilter;
import com.danikula.videocache.CacheListener;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.taltetix.entertainment.R;
import com.taltetix.entertainment.activity.AudioSongUsedActivity;
import com.taltetix.entertainment.activity.MainActivity;
import com.taltetix.entertainment.activity.MyAccount_Activity;
import com.taltetix.entertainment.application.Creator;
import com.taltetix.entertainment.model.FollowUser_Main;
import com.taltetix.entertainment.model.User_Comment_Get.User_Comment_Get_Example;
import com.taltetix.entertainment.model.User_Comment_Get.User_commentGet_Content;
import com.taltetix.entertainment.model.User_comment.User_comment_Example;
import com.taltetix.entertainment.model.Video_Addto_Favourite_Main;
import com.taltetix.entertainment.model.Video_Like_Main;
import com.taltetix.entertainment.model.video_list.VideoList_Content;
import com.taltetix.entertainment.utils.ApiHandler;
import com.taltetix.entertainment.utils.ClickListener;
import com.taltetix.entertainment.utils.Constants;
import com.taltetix.entertainment.utils.DoubleClicklistner;
import com.taltetix.entertainment.utils.InputValidation;
import com.taltetix.entertainment.utils.PreferenceHelper;
import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance serves one feed. The listeners it creates capture the bind position and read data
 * at that index when tapped. Its mutable fields (video_id, user_id, rotate, dialogShare,
 * recycler_comment, mContents) are shared across all rows, so the latest bind, sheet or download
 * overwrites them.
 */
public class Videolist_Adapter extends RecyclerView.Adapter<Videolist_Adapter.ViewHolder> {

    public static final String AUTHORITY = "com.taltetix.entertainment";
    private static final String TAG = "Dev__" + Videolist_Adapter.class.getSimpleName();
    Constants.ProgressLoader progressLoader;
    int selectedItem = -1;
    int arrJsonId[] = {
            R.raw.articulation1,
            R.raw.confusion,
            R.raw.incomprehension
    };
    /**
     * Assigned in every ViewHolder constructor, so it refers to the spinner of whichever holder
     * was created last.
     */
    ProgressBar progressBar;
    Context mContext;
    /**
     * Held as passed. Every click handler looks up data.get(position) at tap time, so the list
     * must keep its order while the feed is shown or a tap acts on a different video.
     */
    List<VideoList_Content> data;
    /**
     * Receives the row position instead of the action being performed, whenever a gated tap finds
     * the "boolean" preference equal to aBoolean.
     */
    ClickListener mClickListener;
    MediaPlayer mp2;
    /**
     * Compared with the stored "boolean" preference by every gated handler. Example: with the
     * preference unset, getBoolean returns its false default, which equals this false value, so
     * the tap goes to mClickListener. Once the preference is true, the handler calls the backend
     * instead.
     */
    Boolean aBoolean = false;
    /**
     * Rewritten on every bind with the bound item's id, so it names the last bound row. The
     * comment click sets it again to the tapped row before opening the sheet; CommentApiCall and
     * GetCommentList read it.
     */
    String video_id = "";
    /**
     * Owner id of the last bound row. It is passed into the comment calls, though the request maps
     * built there take the user id from preferences instead.
     */
    String user_id = "";
    String str_user_comment = "";
    GoogleSignInClient googleSignInClient;
    CommentAdapter mCommentAdapter;
    /**
     * Replaced by each successful comment fetch and handed to a new CommentAdapter.
     */
    List<User_commentGet_Content> mContents = new ArrayList<>();
    /**
     * The comment list of the most recently opened sheet. GetCommentList sets its adapter through
     * this field rather than through a parameter.
     */
    RecyclerView recycler_comment;
    int lastItemPosition = -1;
    /**
     * Next position at which showDetails loads an interstitial ad instead of setting up playback.
     * Example: the first ad comes at position 2. With no swipe_count stored the next is 6, then
     * 10; with swipe_count "3" the next is 5.
     */
    int addposition = 2;
    OnClick onClick;
    /**
     * Progress dialog created by showShareDialog when a download starts or resumes. The download
     * cancel and error listeners and AddWatermark dismiss it.
     */
    private Dialog dialogShare;
    /**
     * Percentage label inside dialogShare, written by the download progress listener.
     */
    private TextView tvShareProgress;
    /**
     * Id returned by PRDownloader for the latest share or save download.
     */
    private int downloadId;
    ProgressDialog pd;
    /**
     * Set true whenever showDetails binds a video row.
     */
    boolean pdOpen;
    private TextView tvProgress;
    private Dialog dialogRandomAnim;
    /**
     * Delay in milliseconds, 1200, before the loading image is hidden once playback has been
     * requested.
     */
    private static int SPLASH_TIME_OUT = 1200;
    /**
     * Recreated on each bind. The single-tap handler starts whichever instance the field holds
     * when playback resumes.
     */
    RotateAnimation rotate;
    public static String proxyVideoUrl = "";
    DoubleClicklistner mDoubleClicklistner;


    /**
     * constructor for the adapter to connect the data
     *
     * @param data           the videos to show
     * @param pContext       the hosting activity
     * @param pClickListener called when an action needs the user to log in
     * @param pOnClick       called when a video is reported
     */
    public Videolist_Adapter(List<VideoList_Content> data, MainActivity pContext, ClickListener pClickListener, OnClick pOnClick) {
        // Only stores references; nothing is inflated or played until RecyclerView calls
        // onCreateViewHolder and onBindViewHolder.
        this.data = data;
        this.mContext = pContext;
        this.mClickListener = pClickListener;
        this.onClick = pOnClick;
    }


    /**
     * Inflates one cust_recyclerviewpager row and sets up EmojiCompat so the row's EmojiTextViews
     * can render emoji. Because getItemViewType returns the position, a holder made for one
     * position is never reused for another, so this runs for each new position shown.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cust_recyclerviewpager, parent, false);
        // Set up bundled emoji support
        EmojiCompat.Config config = new BundledEmojiCompatConfig(view.getContext());
        FontRequest fontRequest =
                new FontRequest(
                        "com.google.android.gms.fonts",
                        "com.google.android.gms",
                        "Noto Color Emoji Compat",
                        R.array.com_google_android_gms_fonts_certs);
        // EmojiCompat.init takes the bundled config, so emoji come from the font packaged with the
        // app rather than a downloaded one.
        EmojiCompat.init(config);

        return new ViewHolder(view);
    }


    /**
     * Fills one row from data.get(position) and wires its listeners. Binding also has effects
     * beyond the row. It sets Creator.content, video_id, user_id and rotate, and hides the shared
     * play/pause overlay. Through showDetails it starts, resumes or stops the shared player, or
     * loads an ad. Like, favourite and follow visibility come from the model, so updating the
     * model and calling notifyItemChanged redraws them.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder pViewHolder, int position) {
        // Creator.content is a shared static slot that other screens read. The profile click sets
        // it again because later binds overwrite it.
        Creator.content = data.get(position);
        System.out.println("urlcheck " + Creator.content.getFile());
        // A newly bound row starts without the paused overlay; the single-tap handler shows it
        // again when the user stops playback.
        if (MainActivity.ibPlayPause.getVisibility() == View.VISIBLE) {
            MainActivity.ibPlayPause.setVisibility(View.GONE);
        }
        video_id = Creator.content.getId() + "";
        user_id = Creator.content.getUserId() + "";
        // One full turn around the view's centre every 5000 ms, repeating forever at constant
        // speed. The single-tap handler starts it on the music disc when playback resumes and
        // clears it on pause.
        rotate = new RotateAnimation(
                0,
                360,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
        );
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(5000);
        rotate.setRepeatCount(Animation.INFINITE);
        // The uploader's profile picture doubles as the spinning music disc, with the same
        // drawable as placeholder and error image.
        Glide.with(mContext)
                .load(Creator.content.getProfilePic()).apply(new RequestOptions().placeholder(R.drawable.filmy_folkspng)
                .error(R.drawable.filmy_folkspng))
                .into(pViewHolder.img_musicExtract);
        // Runs before the text and icons are filled, so the player and loader state for this
        // position is set first.
        showDetails(Creator.content, pViewHolder, position);
        // When the count is null the label keeps whatever text it had.
        if (Creator.content.getTotalComment() != null) {
            pViewHolder.txt_commetns.setText("" + Creator.content.getTotalComment());
        }
        // An empty music file hides the music title. The value must not be null, since
        // equalsIgnoreCase is called on it.
        if (!Creator.content.getMusicFile().equalsIgnoreCase("")) {
            pViewHolder.tvMusic.setText(Creator.content.getMusicTitle());
            pViewHolder.tvMusic.setVisibility(View.VISIBLE);

        } else {
            pViewHolder.tvMusic.setVisibility(View.GONE);
        }
        System.out.println("musictitle " + Creator.content.getMusicTitle());
        System.out.println("isLike " + Creator.content.getIsLike());
        System.out.println("isfollow " + Creator.content.getIsFollow());
        Log.i("sizedata", String.valueOf(Creator.followArray.size()));
        Log.i("followdetails", String.valueOf(Creator.content.getIsFollow()));
        // Creator.followArray holds user ids followed through this adapter. A match hides the
        // follow icon and stops the loop. Otherwise each pass sets the icon from isFollow and from
        // whether the owner is the signed-in user, so the last pass decides. Example: with array
        // ["7"], a row owned by "9" with isFollow 0 on someone else's video shows the icon; a row
        // owned by "7" hides it.
        for (int i = 0; i < Creator.followArray.size(); i++) {
            if (Creator.content.getUserId().equals(Creator.followArray.get(i))) {
                pViewHolder.img_follow.setVisibility(View.GONE);
                break;
            } else if (Creator.content.getIsFollow() == 1 || user_id.equals(PreferenceHelper.getString("id", ""))) {
                pViewHolder.img_follow.setVisibility(View.GONE);
            } else if (user_id.equals(PreferenceHelper.getString("id", ""))) {
                pViewHolder.img_follow.setVisibility(View.GONE);
            } else {
                pViewHolder.img_follow.setVisibility(View.VISIBLE);
            }

        }
        // With an empty array the loop does not run, so this block applies the same isFollow and
        // own-video test.
        if (Creator.followArray.size() == 0) {

            if (Creator.content.getIsFollow() == 1 || user_id.equals(PreferenceHelper.getString("id", ""))) {
                pViewHolder.img_follow.setVisibility(View.GONE);
            } else {
                pViewHolder.img_follow.setVisibility(View.VISIBLE);
            }

        }
        // isLike 1 shows the filled like icon and anything else the empty one; the total is shown
        // either way.
        if (Creator.content.getIsLike() == 1) {
            pViewHolder.img_dislike.setVisibility(View.GONE);
            pViewHolder.img_like.setVisibility(View.VISIBLE);
            pViewHolder.txt_likes.setText(Creator.content.getTotalLike().toString());
        } else {
            pViewHolder.img_dislike.setVisibility(View.VISIBLE);
            pViewHolder.img_like.setVisibility(View.GONE);
            pViewHolder.txt_likes.setText(Creator.content.getTotalLike().toString());
        }

        // isFavorite 1 shows the saved bookmark. txt_save shows the flag itself, 0 or 1, not a
        // count.
        if (Creator.content.getIsFavorite() == 1) {
            pViewHolder.img_bookmark.setVisibility(View.GONE);
            pViewHolder.img_bookmark_save.setVisibility(View.VISIBLE);
            pViewHolder.txt_save.setText(Creator.content.getIsFavorite().toString());
        } else {
            pViewHolder.img_bookmark.setVisibility(View.VISIBLE);
            pViewHolder.img_bookmark_save.setVisibility(View.GONE);
            pViewHolder.txt_save.setText(Creator.content.getIsFavorite().toString());
        }

        pViewHolder.tvHomeUserName.setText(Creator.content.getTitle());
        System.out.println("titledata " + Creator.content.getTitle());
        pViewHolder.txt_likes.setText(Creator.content.getTotalLike().toString());


        // Both like icons send the same request. userLikeVideo then shows whichever icon the
        // returned is_like selects, so the server's answer, not the tapped icon, decides the
        // state.
        pViewHolder.img_dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (aBoolean == PreferenceHelper.getBoolean("boolean", false)) {
                    mClickListener.onClick(position);

                } else {
                    userLikeVideo(data.get(position), pViewHolder, position);
                }

            }
        });

        pViewHolder.img_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (aBoolean == PreferenceHelper.getBoolean("boolean", false)) {
                    mClickListener.onClick(position);

                } else {
                    userLikeVideo(data.get(position), pViewHolder, position);
                }

            }
        });

        // Both bookmark icons call addtofavourite, and the returned is_favorite picks which one is
        // shown.
        pViewHolder.img_bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (aBoolean == PreferenceHelper.getBoolean("boolean", false)) {
                    mClickListener.onClick(position);

                } else {
                    addtofavourite(data.get(position), pViewHolder, position);
                }

            }
        });
        pViewHolder.img_bookmark_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (aBoolean == PreferenceHelper.getBoolean("boolean", false)) {
                    mClickListener.onClick(position);

                } else {
                    addtofavourite(data.get(position), pViewHolder, position);
                }

            }
        });

        // Share and save are not gated by the login flag. Both go through shareVideo and differ
        // only in the mode string.
        pViewHolder.img_share.setOnClickListener(new View.OnClickListener() { //share click
            @Override
            public void onClick(View view) {
                shareVideo(data.get(position), "share");
            }
        });

        // Gated like the other actions, then blocked with a toast when the video's isCommentOff is
        // "yes"; that value must not be null.
        pViewHolder.img_Comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (aBoolean == PreferenceHelper.getBoolean("boolean", false)) {
                    mClickListener.onClick(position);


                } else {
                    if (data.get(position).getIsCommentOff().equals("yes")) {
                        Toast.makeText(mContext, "Comments are turned off  by this user on this video.", Toast.LENGTH_SHORT).show();
                    } else {
                        // the sheet lists and posts the comments of video_id: this row's video
                        video_id = data.get(position).getId() + "";
                        showCommentsBottomSheet(pViewHolder);
                    }
                }

            }
        });
        pViewHolder.tvUserName.setText(Creator.content.getUsername());
        pViewHolder.civProfilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // MyAccount_Activity reads the follow state of the video it was opened from here
                Creator.content = data.get(position);
                // Opens the uploader's account with their id and the video's follow state as a
                // string, e.g. "1".
                Intent intent = new Intent(mContext, MyAccount_Activity.class);
                intent.putExtra("user_id", data.get(position).getUserId());
                intent.putExtra("videoUser", "videoUser");
                intent.putExtra("user", "No");
                intent.putExtra("IsFollow", "" + data.get(position).getIsFollow());
                mContext.startActivity(intent);
            }
        });

        // Gated follow. On success Follow_Api_Call hides the icon and records the user in
        // Creator.followArray.
        pViewHolder.img_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (aBoolean == PreferenceHelper.getBoolean("boolean", false)) {
                    mClickListener.onClick(position);
                } else {
                    Follow_Api_Call(data.get(position), pViewHolder, position);
                }
            }
        });


        Glide.with(mContext).load(Creator.content.getProfilePic()).apply(new RequestOptions().placeholder(R.drawable.ic_profile)
                .error(R.drawable.ic_profile)).into(pViewHolder.civProfilePic);
        // Passes the whole item to AudioSongUsedActivity, so VideoList_Content must be a type an
        // Intent can carry (Serializable or Parcelable).
        pViewHolder.img_musicExtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aBoolean == PreferenceHelper.getBoolean("boolean", false)) {
                    mClickListener.onClick(position);
                } else {
                    Intent intent = new Intent(mContext, AudioSongUsedActivity.class);
                    intent.putExtra("content", data.get(position));
                    mContext.startActivity(intent);

                }
            }
        });

        // DoubleClicklistner separates double taps, which like the video, from single taps, which
        // stop or resume the shared player.
        pViewHolder.RR_main.setOnClickListener(new DoubleClicklistner() {
            @Override
            public void onDoubleClick() {
                if (MainActivity.ibPlayPause.getVisibility() == View.VISIBLE) {
                    MainActivity.ibPlayPause.setVisibility(View.GONE);
                }

                // Double tap likes the video if it is not liked yet
                if (aBoolean != PreferenceHelper.getBoolean("boolean", false)) {
                    // Reached only when the flag differs from aBoolean. A double tap on an already
                    // liked video does nothing, so it never unlikes.
                    if (pViewHolder.img_like.getVisibility() != View.VISIBLE) {
                        pViewHolder.img_dislike.setVisibility(View.GONE);
                        pViewHolder.img_like.setVisibility(View.VISIBLE);
                        // The count is raised locally before the request so the tap shows at once.
                        // It parses the label, e.g. "12" becomes 13; a non-numeric label throws
                        // NumberFormatException. The server's total replaces it when the response
                        // arrives.
                        int i = Integer.parseInt(pViewHolder.txt_likes.getText().toString()) + 1;
                        pViewHolder.txt_likes.setText("" + i);
                        userLikeVideo(data.get(position), pViewHolder, position);
                    }
                }
            }

            @Override
            public void onClick(View view) {
                super.onClick(view);
                try {
                    // A tap while the player is ready stops it, shows the overlay and stops the
                    // disc. A tap while idle, as after that stop, hides the overlay, calls retry
                    // and spins the disc. Buffering or ended states do nothing, and any exception,
                    // such as an unset player, is only printed.
                    if (MainActivity.player.getPlaybackState() == Player.STATE_READY) {
                        MainActivity.ibPlayPause.setVisibility(View.VISIBLE);
                        MainActivity.player.stop();
                        pViewHolder.img_musicExtract.clearAnimation();
                    } else if (MainActivity.player.getPlaybackState() == Player.STATE_IDLE) {
                        MainActivity.ibPlayPause.setVisibility(View.GONE);
                        MainActivity.player.retry();
                        pViewHolder.img_musicExtract.startAnimation(rotate);

                    }
                } catch (Exception pE) {
                    pE.printStackTrace();
                }
            }
        });


        // Gated report: the video id, as a string, goes to the OnClick callback given to the
        // constructor.
        pViewHolder.img_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (aBoolean == PreferenceHelper.getBoolean("boolean", false)) {
                    mClickListener.onClick(position);
                } else {
                    onClick.OnClick(String.valueOf(data.get(position).getId()));
                }

            }
        });

        // Toggles the panel of extra actions; it is not gated.
        pViewHolder.img_more.setOnClickListener(view -> {
            if (pViewHolder.llMore.getVisibility() == View.VISIBLE) {
                pViewHolder.llMore.setVisibility(View.GONE);
            } else {
                pViewHolder.llMore.setVisibility(View.VISIBLE);
            }
        });
        pViewHolder.img_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareVideo(data.get(position), "save"); //save click
            }
        });

    }


    /**
     * Counts the list as it stands now; a list changed without a notify call leaves RecyclerView
     * out of step with it.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Every position is its own view type, so the recycled pool cannot share rows between
     * positions and each new position gets a freshly inflated row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Ids equal positions, so they follow the slot rather than the video.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Finds the row's views once; the adapter's bind and callback code writes to them directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * A field initialiser runs after super(itemView), so itemView is already set when this
         * lookup happens.
         */
        SimpleExoPlayerView videoview = itemView.findViewById(R.id.videoview);
        RelativeLayout llVideo, RR_main;
        ImageView imageView;
        CircleImageView img_musicExtract;
        CircleImageView civProfilePic;
        EmojiTextView tvUserName, tvHomeUserName;
        EmojiTextView tvMusic;
        ImageView img_dislike, img_like, img_Comments, img_follow, img_bookmark, img_bookmark_save, img_share, img_report;
        TextView txt_commetns, txt_likes, txt_save;
        LinearLayout llMore;
        ImageView img_more, img_save;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            RR_main = itemView.findViewById(R.id.RR_main);
            // Stores the spinner in the adapter's shared progressBar field, not in the holder, and
            // styles it with a DoubleBounce drawable.
            progressBar = itemView.findViewById(R.id.spin_kit);
            DoubleBounce doubleBounce = new DoubleBounce();
            progressBar.setIndeterminateDrawable(doubleBounce);

            imageView = itemView.findViewById(R.id.iv_vertical_view_pager_image);

            img_musicExtract = itemView.findViewById(R.id.img_musicExtract);

            //Profile Picture//

            civProfilePic = itemView.findViewById(R.id.civ_home_profile_pic);
            //User Name//
            tvUserName = itemView.findViewById(R.id.tv_home_user_name);

            //User Temp Name//
            tvHomeUserName = itemView.findViewById(R.id.tv_home_user_title);

            //User Music//
            tvMusic = itemView.findViewById(R.id.tv_home_music);

            img_dislike = itemView.findViewById(R.id.img_dislike);
            img_like = itemView.findViewById(R.id.img_like);
            img_Comments = itemView.findViewById(R.id.img_Comments);
            txt_commetns = itemView.findViewById(R.id.txt_commetns);
            img_follow = itemView.findViewById(R.id.img_follow);
            img_bookmark = itemView.findViewById(R.id.img_bookmark);
            img_bookmark_save = itemView.findViewById(R.id.img_bookmark_save);

            img_share = itemView.findViewById(R.id.img_share);
            img_report = itemView.findViewById(R.id.img_report);
            txt_likes = itemView.findViewById(R.id.txt_likes);
            txt_save = itemView.findViewById(R.id.txt_save);
            llMore = itemView.findViewById(R.id.llMore);
            img_more = itemView.findViewById(R.id.img_more);
            img_save = itemView.findViewById(R.id.img_save);
        }
    }

    /**
     * Renders a copy of the downloaded video at pFilepath into ShareVideo/pFileName, with the
     * watermark drawn at the top left. On completion the dialog is dismissed and the unmarked
     * download deleted. The marked copy is then shared when pDownload is "share" (in any case), or
     * a toast confirms a save. The next shareVideo for the same name finds this copy and skips the
     * download.
     */
    private void AddWatermark(String pFilepath, String pFileName, String pDownload) {
        File sShare = Constants.createFolder("ShareVideo");

        GlWatermarkFilter.Position position = GlWatermarkFilter.Position.LEFT_TOP;
        // The watermark drawable is scaled to 200 by 80 pixels without filtering. If decoding
        // returns null, the filter is given null.
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.iv_watermark);
        Bitmap bitmap1 = null;

        if (bitmap != null) {
            bitmap1 = Bitmap.createScaledBitmap(bitmap, 200, 80, false);
        }
        Log.i(TAG, "AddWatermark: " + pFilepath + "<>==<>" + sShare.getAbsoluteFile() + File.separator + pFileName);


        // Mp4Composer reports through the listener below while it encodes; onProgress only logs.
        new Mp4Composer(pFilepath, sShare.getAbsoluteFile() + File.separator + pFileName)
                .filter(new GlWatermarkFilter(bitmap1, position))

                .listener(new Mp4Composer.Listener() {
                    @Override
                    public void onProgress(double progress) {
                        Log.d(TAG, "onProgress = " + progress);
                    }

                    @Override
                    public void onCompleted() {
                        if (dialogShare != null && dialogShare.isShowing()) {
                            dialogShare.dismiss();
                        }

                        Log.d(TAG, "onCompleted()" + pFileName);
                        // File work and the chooser launch are posted to the main looper, where UI
                        // calls such as startActivity and Toast belong.
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        Runnable myRunnable = new Runnable() {
                            @Override
                            public void run() {

                                // Deleting the source leaves only the watermarked copy, so the
                                // Download folder does not keep full videos.
                                File file = new File(pFilepath);
                                if (file.exists()) {
                                    file.delete();
                                }
                                // The shared text is a store page link built from the app's
                                // package name.
                                String strAppLink = "https://play.google.com/store/apps/details?id=" + (mContext.getApplicationContext().getPackageName());
                                File file2 = new File(sShare.getAbsoluteFile() + File.separator + pFileName);
                                if (file2.exists()) {
                                    // Only "share" opens the chooser; every other mode counts as a
                                    // save and just shows a toast.
                                    if (pDownload.equalsIgnoreCase("share")) {
                                        Log.d("CONTENT_URI ", Uri.fromFile(file2).toString());
                                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                                        shareIntent.setType("*/*");
                                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file2));
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, strAppLink);
                                        mContext.startActivity(Intent.createChooser(shareIntent, "Share video using"));

                                    } else {

                                        Toast.makeText(mContext, "File Downloaded", Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }
                        };
                        mainHandler.post(myRunnable);
                    }

                    @Override
                    public void onCanceled() {
                        Log.d(TAG, "onCanceled");
                    }

                    @Override
                    public void onFailed(Exception exception) {
                        Log.e(TAG, "onFailed()", exception);
                        // A failure closes the dialog and shows the error toast on the main
                        // thread. The unmarked download is left in place.
                        dialogShare.dismiss();
                        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(mContext, "Error while sharing video", Toast.LENGTH_SHORT).show());
                    }
                })
                .start();
    }


    /**
     * Copies inputPath+inputFile to outputPath+inputFile in 1024-byte chunks, then deletes the
     * source. Paths are joined by plain concatenation, so both directories must end with a
     * separator: moveFile("/a/", "v.mp4", "/b/") writes /b/v.mp4. Any exception is logged and the
     * source is kept.
     */
    private void moveFile(String inputPath, String inputFile, String outputPath) {

        InputStream in;
        OutputStream out;
        try {

            //create output directory if it doesn't exist
            File dir = new File(outputPath);
            // Creates the whole target path when it is missing. The result of mkdirs is not
            // checked, so a failure shows up as a FileNotFoundException below.
            if (!dir.exists()) {
                dir.mkdirs();
            }


            in = new FileInputStream(inputPath + inputFile);
            out = new FileOutputStream(outputPath + inputFile);

            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at end of stream. Only the bytes read in each pass are written, so
            // the last partial chunk is copied exactly.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();

            // write the output file
            out.flush();
            out.close();

            // delete the original file
            new File(inputPath + inputFile).delete();


        } catch (FileNotFoundException fnfe1) {
            Log.e("tag", fnfe1.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }

    }

    /**
     * Sends a follow request from the signed-in user to the video's owner. On success it hides
     * this row's icon and adds the owner to Creator.followArray, so other rows by the same owner
     * hide theirs on their next bind. It also stores the returned follow flag on the item.
     */
    private void Follow_Api_Call(VideoList_Content pContent, ViewHolder pViewHolder, int pPosition) {
        Call<FollowUser_Main> listCall = ApiHandler.getApiService("https://filmapi.example/api/v1/").followUser(setParams(pContent));

        listCall.enqueue(new Callback<FollowUser_Main>() {

            @Override
            public void onResponse(Call<FollowUser_Main> call, Response<FollowUser_Main> response) {

                Log.d("FollowResponse", response.message());
                if (response.code() == 200) {
                    // A 200 reply may still carry a non-success status; its message is shown then.
                    if (response.body().getStatus().equals("success")) {

                        Toast.makeText(mContext, response.body().getContent(), Toast.LENGTH_SHORT).show();
                        pViewHolder.img_follow.setVisibility(View.GONE);
                        Creator.followArray.add(pContent.getUserId());
                        pContent.setIsFollow(response.body().getis_follow());
                    } else {
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, R.string.error_message_response_not_found, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<FollowUser_Main> call, Throwable t) {
                Toast.makeText(mContext, R.string.error_message_response_not_found, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * from_user_id is the signed-in id from preferences (empty when absent), and to_user_id is the
     * video owner's id.
     */
    private Map<String, String> setParams(VideoList_Content pContent) {
        Map<String, String> user_data = new HashMap<>();
        user_data.put("from_user_id", PreferenceHelper.getString("id", ""));
        user_data.put("to_user_id", pContent.getUserId());
        return user_data;
    }


    ////Comments design////
    private void showCommentsBottomSheet(ViewHolder pViewHolder) {
        // Builds a fresh comment sheet each time, loads the list at once and wires the send
        // button. Nothing happens when mContext is null.
        if (mContext != null) {
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(mContext);
            bottomSheetDialog.setContentView(R.layout.dialog_comments);

            ImageButton ib_comments_send = bottomSheetDialog.findViewById(R.id.ib_comments_send);
            EditText ed_comments_text = bottomSheetDialog.findViewById(R.id.ed_comments_text);
            TextView txt_commentList = bottomSheetDialog.findViewById(R.id.txt_commentList);
            TextView txt_nomore = bottomSheetDialog.findViewById(R.id.txt_nomore);
            // Stored in the field that GetCommentList fills, so the newest sheet receives the
            // results.
            recycler_comment = bottomSheetDialog.findViewById(R.id.recycler_comment);

            bottomSheetDialog.setCancelable(true);
            // Relies on video_id having been set to the tapped row just before this call.
            GetCommentList(user_id, video_id, txt_commentList, txt_nomore, pViewHolder);

            ib_comments_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The comment is sent only when checkIsEmpty returns true; the text is trimmed
                    // first.
                    if (InputValidation.checkIsEmpty(ed_comments_text, "Enter Comments")) {
                        str_user_comment = ed_comments_text.getText().toString().trim();
                        CommentApiCall(str_user_comment, ed_comments_text, txt_commentList, txt_nomore, pViewHolder);


                    }
                }
            });

            bottomSheetDialog.show();
        }
    }


    /**
     * Posts the comment for video_id. On success it clears the input and fetches the list again,
     * so the sheet header and the row's counter come from the server. A non-200 reply or a network
     * failure shows nothing.
     */
    private void CommentApiCall(String pComment, EditText pEd_comments_text, TextView txt_commentList, TextView txt_comments, ViewHolder pViewHolder) {
        System.out.println("videoid " + video_id + " userid" + user_id);
        // passParams ignores the user_id argument and uses the signed-in id from preferences.
        Call<User_comment_Example> listCall = ApiHandler.getApiService("https://filmapi.example/api/v1/").User_comment(passParams(video_id, user_id, pComment));

        listCall.enqueue(new Callback<User_comment_Example>() {

            @Override
            public void onResponse(Call<User_comment_Example> call, Response<User_comment_Example> response) {

                Log.d("response", "" + response.message());
                if (response.code() == 200) {
                    if (response.body().getStatus().equals("success")) {


                        pEd_comments_text.setText("");
                        GetCommentList(user_id, video_id, txt_commentList, txt_comments, pViewHolder);
                    } else {
                        Toast.makeText(mContext, R.string.error_message_response_not_found, Toast.LENGTH_SHORT).show();

                    }
                }
            }

            @Override
            public void onFailure(Call<User_comment_Example> call, Throwable t) {
            }
        });

    }


    /**
     * Fetches the comments of video_id. On success it replaces mContents, writes the header and
     * the row's counter, and installs a new CommentAdapter in recycler_comment. Example: three
     * comments give "3 Comments" and "3". The parameters shadow the fields of the same name.
     */
    private void GetCommentList(String user_id, String video_id, TextView txt_commentList, TextView txt_comments, ViewHolder pViewHolder) {
        Call<User_Comment_Get_Example> listCall = ApiHandler.getApiService("https://filmapi.example/api/v1/").Get_User_comment(Gte_passParams(user_id, video_id));

        listCall.enqueue(new Callback<User_Comment_Get_Example>() {

            @Override
            public void onResponse(Call<User_Comment_Get_Example> call, Response<User_Comment_Get_Example> response) {

                Log.d("GetComment_response", "" + response.message());
                if (response.code() == 200) {
                    if (response.body().getStatus().equals("success")) {
                        mContents = response.body().getContent();

                        txt_commentList.setText(mContents.size() + " Comments");
                        pViewHolder.txt_commetns.setText("" + mContents.size());
                        // The txt_nomore label is shown after a successful load and hidden when
                        // the status is not success.
                        txt_comments.setVisibility(View.VISIBLE);
                        mCommentAdapter = new CommentAdapter(mContents, mContext);
                        recycler_comment.setLayoutManager(new LinearLayoutManager(mContext));
                        recycler_comment.setAdapter(mCommentAdapter);
                    } else {
                        Toast.makeText(mContext, "Opps,Data not found.", Toast.LENGTH_SHORT).show();
                        txt_comments.setVisibility(View.GONE);

                    }
                }
            }

            @Override
            public void onFailure(Call<User_Comment_Get_Example> call, Throwable t) {
            }
        });

    }

    /**
     * Builds the list request. The user_id argument is not used; the signed-in id from preferences
     * is sent instead.
     */
    private Map<String, String> Gte_passParams(String user_id, String video_id) {
        Map<String, String> comment_data = new HashMap<>();
        comment_data.put("video_id", video_id);
        comment_data.put("user_id", PreferenceHelper.getString("id", ""));
        System.out.println();
        return comment_data;
    }

    /**
     * Builds the post request from the video id, the signed-in id and the comment; pUserId is not
     * used.
     */
    private Map<String, String> passParams(String pVideoID, String pUserId, String pComment) {
        Map<String, String> comment_data = new HashMap<>();
        comment_data.put("video_id", pVideoID);
        comment_data.put("user_id", PreferenceHelper.getString("id", ""));
        comment_data.put("comment", pComment);
        return comment_data;
    }


    /**
     * Lets the host act on a report tap; it receives the video id as a string.
     */
    public interface OnClick {
        public void OnClick(String videoId);
    }

    /**
     * Turns the item's URL into a file name. It then either reuses an existing watermarked copy in
     * ShareVideo, or downloads the video into Download and passes it to AddWatermark. A null item
     * does nothing.
     */
    private void shareVideo(VideoList_Content content, String pDownload) {

        if (content != null) {
            File mediaStorage = Constants.createFolder("Download");
            String filenameo = content.getFile();
            // The name is the second '/' segment once the base URL is removed. Example: remainder
            // "videos/abc.mp4" splits into "videos" and "abc.mp4", giving "abc.mp4". A remainder
            // without '/' throws ArrayIndexOutOfBoundsException.
            filenameo = filenameo.replace(Constants.MEDIA_BASE_URL, "");
            String fileName = filenameo.split("/")[1];
            File download = Constants.createFolder("ShareVideo");
            File newstr = new File(download.getAbsolutePath() + "/" + fileName);
            System.out.println("newstr2 " + newstr.getAbsolutePath());
            System.out.println("newstr " + download.getAbsolutePath() + "/" + fileName);
            // An existing watermarked copy is shared or reported at once, with no download,
            // watermark or dialog.
            if (newstr.exists()) {
                String strAppLink = "https://play.google.com/store/apps/details?id=" + (mContext.getApplicationContext().getPackageName());
                File file2 = newstr;
                if (file2.exists()) {
                    if (pDownload.equalsIgnoreCase("share")) {
                        Log.d("CONTENT_URI ", Uri.fromFile(file2).toString());
                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("*/*");
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file2));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, strAppLink);
                        mContext.startActivity(Intent.createChooser(shareIntent, "Share video using"));
                    } else {
                        Toast.makeText(mContext, "File downloaded", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {

                // PRDownloader saves to Download/fileName. The listeners show the dialog on start
                // or resume, update the percentage, and hand the finished file to AddWatermark.
                downloadId = PRDownloader.download(content.getFile(), mediaStorage.getAbsolutePath(), fileName)
                        .build()
                        .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                            @Override
                            public void onStartOrResume() {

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
                                dialogShare.dismiss();
                            }
                        })
                        .setOnProgressListener(new OnProgressListener() {
                            @Override
                            public void onProgress(Progress progress) {
                                // Integer percent of bytes received: 2,500,000 of 10,000,000 gives
                                // 25. A totalBytes of 0 makes this long division throw
                                // ArithmeticException.
                                long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                                tvShareProgress.setText(progressPercent + " %");
                            }
                        })
                        .start(new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                String filepath = mediaStorage.getAbsolutePath() + File.separator + fileName;

                                System.out.println("filepathdatashare " + filepath);
                                // The dialog stays open until the watermark step completes or
                                // fails.
                                AddWatermark(filepath, fileName, pDownload);

                            }

                            @Override
                            public void onError(com.downloader.Error error) {
                                // Any download error closes the dialog and reports failure; no
                                // file is handed on.
                                dialogShare.dismiss();
                                Toast.makeText(mContext, "Error while sharing video", Toast.LENGTH_SHORT).show();
                            }
                        });

            }


        }
    }

    /**
     * Creates a new progress dialog on each call and replaces dialogShare and tvShareProgress. It
     * cannot be cancelled by back or an outside touch, so only the download and watermark
     * callbacks close it.
     */
    private void showShareDialog() {
        dialogShare = new Dialog(mContext);
        dialogShare.setContentView(R.layout.dialog_progress_share);

        tvShareProgress = dialogShare.findViewById(R.id.tv_progress_percentage);
        TextView tvProgressMessage = dialogShare.findViewById(R.id.tv_progress_percentage_dialog_message);

        tvProgressMessage.setText("Downloading...");
        ImageView loading_img = (ImageView) dialogShare.findViewById(R.id.loading_img);

        Glide.with(mContext).load(R.drawable.loading).into(loading_img);
        dialogShare.setCancelable(false);
        dialogShare.setCanceledOnTouchOutside(false);
        // A wrapped size and a transparent window leave just the layout and its loading image
        // visible.
        dialogShare.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogShare.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialogShare.show();
    }


    /**
     * Sends a favourite request for the item when a network is available. The returned is_favorite
     * is stored on the item and picks the bookmark icon and the 0/1 label. Offline, a non-success
     * status or a failure shows an error toast; a non-200 code shows nothing.
     */
    private void addtofavourite(VideoList_Content content, ViewHolder pViewHolder, int position) {
        if (MainActivity.isInternetAvailable(mContext)) {
            Call<Video_Addto_Favourite_Main> listCall = ApiHandler.getApiService("https://filmapi.example/api/v1/").addToFavorites(params(content));

            listCall.enqueue(new Callback<Video_Addto_Favourite_Main>() {

                @Override
                public void onResponse(Call<Video_Addto_Favourite_Main> call, Response<Video_Addto_Favourite_Main> response) {

                    Log.e("VideoaddtoFavResponse :", "" + response.message());
                    if (response.code() == 200) {
                        if (response.body().getStatus().equals("success")) {
                            content.setIsFavorite(response.body().getIsFavorite());
                            if (response.body().getIsFavorite() == 1) {
                                pViewHolder.img_bookmark.setVisibility(View.GONE);
                                pViewHolder.img_bookmark_save.setVisibility(View.VISIBLE);
                                pViewHolder.txt_save.setText(response.body().getIsFavorite().toString());

                            } else {
                                pViewHolder.img_bookmark.setVisibility(View.VISIBLE);
                                pViewHolder.img_bookmark_save.setVisibility(View.GONE);
                                pViewHolder.txt_save.setText(response.body().getIsFavorite().toString());

                            }

                        } else {
                            Toast.makeText(mContext, R.string.error_message_response_not_found, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<Video_Addto_Favourite_Main> call, Throwable t) {
                    Toast.makeText(mContext, R.string.error_message_response_not_found, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(mContext, R.string.error_message_response_not_found, Toast.LENGTH_SHORT).show();

        }

    }


    /**
     * Sends a like request when a network is available. It stores the returned is_like and total
     * on the item and asks RecyclerView to rebind the row, while the direct view updates below
     * apply at once. Offline, the call is skipped without a message.
     */
    private void userLikeVideo(VideoList_Content pContent, ViewHolder pViewHolder, int pPosition) {
        if (MainActivity.isInternetAvailable(mContext)) {
            Call<Video_Like_Main> listCall = ApiHandler.getApiService("https://filmapi.example/api/v1/").likeVideo(params(pContent));

            listCall.enqueue(new Callback<Video_Like_Main>() {


                @Override
                public void onResponse(Call<Video_Like_Main> call, Response<Video_Like_Main> response) {


                    Log.e("VideolikeResponse :", "" + response.message());
                    if (response.code() == 200) {
                        if (response.body().getStatus().equals("success")) {
                            pContent.setIsLike(response.body().getIsLike());
                            pContent.setTotalLike(response.body().getTotalLike());
                            // The rebind runs onBindViewHolder, and with it showDetails, again for
                            // this position, which touches the shared player as a normal bind
                            // does.
                            notifyItemChanged(pPosition);

                            if (response.body().getIsLike() == 1) {
                                pViewHolder.img_dislike.setVisibility(View.GONE);
                                pViewHolder.img_like.setVisibility(View.VISIBLE);
                                pViewHolder.txt_likes.setText(response.body().getTotalLike().toString());
                            } else {
                                pViewHolder.img_dislike.setVisibility(View.VISIBLE);
                                pViewHolder.img_like.setVisibility(View.GONE);
                                pViewHolder.txt_likes.setText(response.body().getTotalLike().toString());

                            }

                        } else {
                            Toast.makeText(mContext, "Something went wrong!!!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, "Something went wrong!!!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Video_Like_Main> call, Throwable t) {
                    Toast.makeText(mContext, "Something went wrong!!!", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Shared by like and favourite: the signed-in id and the video id. getId must not be null.
     */
    private Map<String, String> params(VideoList_Content pContent) {
        Map<String, String> user_data = new HashMap<>();
        user_data.put("user_id", PreferenceHelper.getString("id", ""));
        user_data.put("video_id", pContent.getId().toString());
        return user_data;
    }


    /**
     * Sets up playback for a row whose non-null file Constants.checkIsVideo accepts. It shows the
     * loader, then either loads an interstitial when position equals addposition, or starts
     * playback and tracks caching. A non-video file only hides the loader; a null item or file
     * changes nothing.
     */
    private void showDetails(VideoList_Content content, ViewHolder holder, int position) {


        if (content != null && content.getFile() != null) {

            Log.i(TAG, "showDetails: ");
            if (Constants.checkIsVideo(content.getFile())) {
                pdOpen = true;

                MainActivity.loading_img.setVisibility(View.VISIBLE);

                // Show an interstitial ad every few swipes
                if (position == addposition) {
                    // swipe_count sets how many positions lie between ads, 4 when unset. A
                    // non-numeric value throws NumberFormatException.
                    if ((PreferenceHelper.getString("swipe_count", "").equalsIgnoreCase(""))) {
                        addposition = addposition + 4;
                    } else {
                        addposition = addposition + Integer.parseInt(PreferenceHelper.getString("swipe_count", ""));
                    }
                    // Playback stops while the ad loads. Closing the ad rewinds and restarts
                    // playback, and a failed load restarts playback and hides the loader.
                    MainActivity.player.stop();
                    // The interstitial unit id comes from the "full" preference.
                    String full = String.valueOf(PreferenceHelper.getString("full", ""));
                    InterstitialAd mInterstitialAd = new InterstitialAd(mContext);
                    mInterstitialAd.setAdUnitId(full);
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            MainActivity.player.seekTo(0);
                            MainActivity.player.setPlayWhenReady(true);
                            MainActivity.player.retry();

                        }

                        @Override
                        public void onAdLoaded() {
                            // Showing the ad stops the player again. The overlay appears only if
                            // the player still reports ready after that stop.
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                                MainActivity.player.stop();
                                if (MainActivity.player.getPlaybackState() == Player.STATE_READY) {
                                    MainActivity.ibPlayPause.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            System.out.println("errorcode" + i);
                            // no ad to show: the video stopped for it plays on
                            MainActivity.player.retry();
                            MainActivity.player.setPlayWhenReady(true);
                            MainActivity.loading_img.setVisibility(View.GONE);

                        }
                    });

                } else {
                    // Position 0 prepares the source from MainActivity.Proxy. Other positions
                    // reuse whatever source the shared player holds, restart it and attach it to
                    // this row's view.
                    if (position == 0) {
                        prepare(MainActivity.Proxy.get(position), holder.videoview);
                    } else {
                        // The loader stays visible for SPLASH_TIME_OUT after playback is
                        // requested.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.loading_img.setVisibility(View.GONE);

                            }
                        }, SPLASH_TIME_OUT);
                        MainActivity.player.retry();
                        MainActivity.player.setPlayWhenReady(true);
                        MainActivity.player.setRepeatMode(Player.REPEAT_MODE_ALL);
                        holder.videoview.setPlayer(MainActivity.player);

                    }

                    // Caching is checked against the original URL, while the listener is
                    // registered for the Proxy entry at this position.
                    if (MainActivity.cacheServer.isCached(content.getFile())) {
                        Log.i(TAG, "onBindViewHolder: playing_offline");
                    } else {
                        // Each progress report shows the loader again; at 100 percent it is hidden
                        // after SPLASH_TIME_OUT.
                        MainActivity.cacheServer.registerCacheListener(new CacheListener() {
                            @Override
                            public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
                                Log.i(TAG, "onCacheAvailable: Playing Online" + percentsAvailable);
                                MainActivity.loading_img.setVisibility(View.VISIBLE);

                                if (percentsAvailable == 100) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            MainActivity.loading_img.setVisibility(View.GONE);

                                        }
                                    }, SPLASH_TIME_OUT);

                                }
                            }
                        }, MainActivity.Proxy.get(position)
                        );
                    }

                    Log.i(TAG, "onBindViewHolder: VISiBle");
                }
            } else {
                // A file checkIsVideo rejects needs no player, so the loader is hidden.
                MainActivity.loading_img.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Builds an extractor source for videoPath with the user agent "OfflinePlayer" and loads it
     * into the shared MainActivity player. It then plays it in a loop on pLayerView and hides the
     * loader after SPLASH_TIME_OUT. Whatever the player held before is replaced, and load errors
     * are only logged.
     */
    public void prepare(String videoPath, SimpleExoPlayerView pLayerView) {

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(mContext, Util.getUserAgent(mContext, "OfflinePlayer"), bandwidthMeter);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        ExtractorMediaSource videoSource = new ExtractorMediaSource(Uri.parse(videoPath), dataSourceFactory, extractorsFactory, null, new ExtractorMediaSource.EventListener() {
            @Override
            public void onLoadError(IOException error) {
                Log.i(TAG, "onLoadError: " + error.getMessage());
            }
        });
        // prepare, then retry and setPlayWhenReady, leave the player loading with playback
        // requested; REPEAT_MODE_ALL loops the clip.
        MainActivity.player.prepare(videoSource);
        MainActivity.player.retry();
        MainActivity.player.setPlayWhenReady(true);
        MainActivity.player.setRepeatMode(Player.REPEAT_MODE_ALL);
        pLayerView.setPlayer(MainActivity.player);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.loading_img.setVisibility(View.GONE);

            }
        }, SPLASH_TIME_OUT);
    }


}
