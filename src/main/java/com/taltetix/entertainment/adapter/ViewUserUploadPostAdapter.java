/*
 * Binds each of a user's posts into a full-screen page. Each page gets a delete button unless user
 * is "No", like icons and a count taken from the item, a double tap that toggles the like and
 * sends it to the server, and a single tap that stops or restarts the shared player. Video items
 * are routed through a caching proxy. Only the page whose bind position matches the position field
 * is prepared for playback, and onAttachedToRecyclerView keeps that field in step with the pager.
 * A loading image on the activity is shown for each video and hidden again on timers.
 */
package com.taltetix.entertainment.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.taltetix.entertainment.R;
import com.taltetix.entertainment.activity.MainActivity;
import com.taltetix.entertainment.activity.ViewUserPost_Activity;
import com.taltetix.entertainment.application.Creator;
import com.taltetix.entertainment.model.Video_Like_Main;
import com.taltetix.entertainment.model.useraccount_post_video.Constant;
import com.taltetix.entertainment.model.useraccount_post_video.User_postVideo_Content;
import com.taltetix.entertainment.utils.ApiHandler;
import com.taltetix.entertainment.utils.DoubleClicklistner;
import com.taltetix.entertainment.utils.PreferenceHelper;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Full-screen pager of a user's posts. Playback goes through the single static player on
 * ViewUserPost_Activity, and each bind of the page shown that sees a video re-prepares that player
 * with the bound item's media.
 */
public class ViewUserUploadPostAdapter extends RecyclerView.Adapter<ViewUserUploadPostAdapter.ViewHolder> {

    /**
     * Set in onCreateViewHolder and read by prepare and by the toasts in userLikeVideo, so it is
     * null until the first holder has been created.
     */
    private Context mContext;
    private ArrayList<User_postVideo_Content> mContentItems;
    private OnItemClickListener mListener;

    private boolean mIsFavoriteShown;
    private boolean mIsFromFavoriteShown;

    private static final String TAG = "Dev__ViewUse";
    /**
     * Holds the same Context as mContext. Only setFitToFillAspectRatio reads it, and it casts it
     * to Activity.
     */
    private Context context;
    /**
     * The page shown: the position given to the constructor, then each page the pager settles on.
     * onBindViewHolder hides it with its own parameter of the same name.
     */
    int position;
    /**
     * Overwritten on every video bind, so it holds the proxy URL of the last video bound, which
     * may be a neighbouring page rather than the one shown.
     */
    String proxyVideoUrl = "";
    private int selectedItem = -1;
    private MediaPlayer mp2 = null;
    private String user;
    boolean issaveflag;

    /**
     * user must not be null, because onBindViewHolder calls equals on it. position is the page the
     * pager opens on.
     */
    public ViewUserUploadPostAdapter(ArrayList<User_postVideo_Content> mContentItems, OnItemClickListener listener, boolean isFavoriteShown, boolean isFromFavoriteShown, String user, int position) {
        this.mContentItems = mContentItems;
        this.mListener = listener;
        this.mIsFromFavoriteShown = isFromFavoriteShown;
        this.mIsFavoriteShown = isFavoriteShown;
        this.user = user;
        this.position = position;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        context = mContext;
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_view_upload_video_post, parent, false);
        return new ViewHolder(view);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final User_postVideo_Content contentItem = mContentItems.get(position);
        System.out.println("differenthrl " + contentItem.getFile());
        System.out.println("differenthrl_position " + mContentItems.get(position).toString());
        // Hides the activity's static play/pause button on every bind, including binds of
        // neighbouring pages.
        ViewUserPost_Activity.ibPlayPause.setVisibility(View.GONE);

        System.out.println("user_null " + user);
        // A user value of exactly "No" hides delete; any other value shows it.
        if (user.equals("No")) {
            holder.ibDelete.setVisibility(View.GONE);
        } else {
            holder.ibDelete.setVisibility(View.VISIBLE);
        }

        // When isLike is null, the icons and the count keep whatever the recycled holder last
        // showed. When isLike is set, getTotalLike must not be null.
        if (contentItem.getIsLike() != null) {

            if (contentItem.getIsLike().intValue() == 1) {
                holder.img_dislike.setVisibility(View.GONE);
                holder.img_like.setVisibility(View.VISIBLE);
                holder.tvLikeCount.setText(contentItem.getTotalLike().toString());
            } else {
                holder.img_dislike.setVisibility(View.VISIBLE);
                holder.img_like.setVisibility(View.GONE);
                holder.tvLikeCount.setText(contentItem.getTotalLike().toString());
            }
        }

        showDetails(contentItem, holder, position);
        holder.ibDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the holder and the position captured at this bind, so the receiver can
                // act on this exact page.
                mListener.onItemClick(contentItem, holder, position);
            }
        });

        System.out.println(mIsFavoriteShown + " isfav ");
        // A double tap toggles the like icons right away, before the server replies. The callback
        // then sets them again from the state the server answers.
        holder.RR_main.setOnClickListener(new DoubleClicklistner() {
            @Override
            public void onDoubleClick() {
                if (holder.img_like.getVisibility() == View.VISIBLE) {
                    holder.img_like.setVisibility(View.GONE);
                    holder.img_dislike.setVisibility(View.VISIBLE);
                } else if (holder.img_dislike.getVisibility() == View.VISIBLE) {
                    holder.img_dislike.setVisibility(View.GONE);
                    holder.img_like.setVisibility(View.VISIBLE);
                }
                // The request goes out even when neither icon was visible.
                userLikeVideo(contentItem, holder);
            }

            @Override
            public void onClick(View v) {

                super.onClick(v);
                try {
                    // A single tap stops a playing video and plays a stopped video again.
                    if (ViewUserPost_Activity.player_post.getPlaybackState() == Player.STATE_READY) {
                        ViewUserPost_Activity.player_post.stop();
                    } else if (ViewUserPost_Activity.player_post.getPlaybackState() == Player.STATE_IDLE) {
                        ViewUserPost_Activity.player_post.retry();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mContentItems.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        ((RecyclerViewPager) recyclerView).addOnPageChangedListener((oldPosition, newPosition) -> position = newPosition);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ibShare, ibDelete, ibFavorite, ibLike;
        LinearLayout llVideo;
        ImageView imageView;
        TextView tvLikeCount;
        /**
         * Field initializers run after super(itemView), so itemView is already set when this
         * lookup runs.
         */
        SimpleExoPlayerView videoview = itemView.findViewById(R.id.videoview);
        ImageView img_like, img_dislike;
        RelativeLayout RR_main;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);


            img_like = itemView.findViewById(R.id.img_like);
            img_dislike = itemView.findViewById(R.id.img_dislike);
            ibShare = itemView.findViewById(R.id.img_share);
            ibDelete = itemView.findViewById(R.id.img_delete);
            ibFavorite = itemView.findViewById(R.id.img_bookmark);
            tvLikeCount = itemView.findViewById(R.id.txt_likes);
            // ibLike looks up the same id as img_dislike, so both fields refer to the same view.
            ibLike = itemView.findViewById(R.id.img_dislike);
            RR_main = itemView.findViewById(R.id.RR_main);
            imageView = itemView.findViewById(R.id.iv_vertical_view_pager_image);
            llVideo = itemView.findViewById(R.id.ll_home_video);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(User_postVideo_Content content, ViewHolder pViewHolder, int position);

        void onShareItemClick(User_postVideo_Content content);
    }

    /**
     * Video setup runs only for a non-null item with a non-null file. The share listener is set in
     * every case, even when item is null.
     */
    private void showDetails(User_postVideo_Content item, ViewHolder holder, int position) {

        if (item != null && item.getFile() != null) {

            if (Constant.checkIsVideo(item.getFile())) {
                // The loading image is always hidden after 800 ms. The cached path posts one more
                // hide at 1200 ms, and the uncached path posts one 1200 ms after the whole file is
                // available.
                ViewUserPost_Activity.user_loading_img.setVisibility(View.VISIBLE);
                HttpProxyCacheServer proxy = Creator.getCacheServer(holder.itemView.getContext());
                // With true, the proxy may return a local file URI for a fully cached video;
                // otherwise it returns a URL served by the local proxy.
                proxyVideoUrl = proxy.getProxyUrl(item.getFile(), true);

                // A neighbouring page bound in advance leaves the player to the page shown.
                if (position == this.position) {
                    prepare(proxyVideoUrl, holder.videoview);
                }


                // A Handler created with no arguments uses the looper of the calling thread, which
                // is the UI thread during binding.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUserPost_Activity.user_loading_img.setVisibility(View.GONE);
                    }
                }, 800);
                if (proxy.isCached(item.getFile())) {
                    Log.i(TAG, "onBindViewHolder: playing_offline");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ViewUserPost_Activity.user_loading_img.setVisibility(View.GONE);
                        }
                    }, 1200);
                } else {
                    // A listener is registered on every bind of an uncached video and unregisters
                    // itself once the video is whole.
                    proxy.registerCacheListener(new CacheListener() {
                        @Override
                        public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
                            Log.i(TAG, "onCacheAvailable: Playing Online" + percentsAvailable);
                            // Progress below 100 is only logged; the listener stays registered
                            // until it reports 100.
                            if (percentsAvailable == 100) {
                                proxy.unregisterCacheListener(this);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        ViewUserPost_Activity.user_loading_img.setVisibility(View.GONE);
                                    }
                                }, 1200);
                            }
                        }
                    }, item.getFile());

                }

            }

        }

        holder.ibShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onShareItemClick(item);
            }
        });
    }


    /**
     * Builds a fresh media source for videoPath and prepares the shared static player with it,
     * which replaces whatever that player was playing. Playback starts as soon as the player is
     * ready, and the given view is attached to show it.
     */
    public void prepare(String videoPath, SimpleExoPlayerView videoview) {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // The user agent sent with requests is built from the app context and the name
        // "OfflinePlayer".
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(mContext, Util.getUserAgent(mContext, "OfflinePlayer"), bandwidthMeter);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        ExtractorMediaSource mediaSource = new ExtractorMediaSource(Uri.parse(videoPath), dataSourceFactory, extractorsFactory, null, new ExtractorMediaSource.EventListener() {
            @Override
            public void onLoadError(IOException error) {
                Log.i(TAG, "onLoadError: " + error.getMessage());
            }
        });
        // player_post must already exist on the activity; this method never creates it.
        ViewUserPost_Activity.player_post.prepare(mediaSource);
        ViewUserPost_Activity.player_post.retry();
        ViewUserPost_Activity.player_post.setPlayWhenReady(true);
        // With a single source, looping all media replays this one video.
        ViewUserPost_Activity.player_post.setRepeatMode(Player.REPEAT_MODE_ALL);
        // The player is attached to this page's view last, after its source and repeat mode are
        // set.
        videoview.setPlayer(ViewUserPost_Activity.player_post);
        // Resize mode 3 is fill, which stretches the video to fill the view.
        videoview.setResizeMode(3);


    }

    /**
     * Does nothing when there is no connection, so the icons keep the toggle made by the double
     * tap. On HTTP 200 with status "success", the icons and count are set from the response. Any
     * other code, any other status, or a failure shows a toast and leaves the icons as they were
     * toggled.
     */
    private void userLikeVideo(User_postVideo_Content pContent, ViewHolder pViewHolder) {
        if (MainActivity.isInternetAvailable(mContext)) {
            ApiHandler.getApiService("https://api.videoapp.example/api/v1/").likeVideo(params(pContent)).enqueue(new Callback<Video_Like_Main>() {
                @Override
                public void onResponse(Call<Video_Like_Main> call, Response<Video_Like_Main> response) {

                    Log.e("VideolikeResponse :", "" + response.message());

                    if (response.code() == 200) {
                        if (response.body().getStatus().equals("success")) {

                            // A value of 1 means the video is now liked; any other value shows the
                            // unliked icon.
                            if (response.body().getIsLike() == 1) {
                                pViewHolder.img_dislike.setVisibility(View.GONE);
                                pViewHolder.img_like.setVisibility(View.VISIBLE);
                                pViewHolder.tvLikeCount.setText(response.body().getTotalLike().toString());
                            } else {
                                pViewHolder.img_dislike.setVisibility(View.VISIBLE);
                                pViewHolder.img_like.setVisibility(View.GONE);
                                pViewHolder.tvLikeCount.setText(response.body().getTotalLike().toString());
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

    private Map<String, String> params(User_postVideo_Content pContent) {
        Map<String, String> params = new HashMap<>();
        // The user id comes from the stored preference "id", with an empty string sent when it is
        // missing. getId() must not be null.
        params.put("user_id", PreferenceHelper.getString("id", ""));
        params.put("video_id", pContent.getId().toString());
        return params;

    }

    /**
     * Sizes the view to the screen while keeping the video's aspect ratio, but only when mp is not
     * null. context must be an Activity for the cast to succeed.
     */
    private void setFitToFillAspectRatio(SimpleExoPlayerView mVideoView, MediaPlayer mp, int videoWidth, int videoHeight) {
        if (mp != null) {
            Integer width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
            Integer height = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();

            // Get the LayoutParams of the view
            ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();

            // Scale the view to the screen while keeping the video's aspect ratio
            if (videoWidth > videoHeight) {
                // Landscape: fit to screen width
                lp.width = width;
                // Integer division rounds down. For a 1080x1920 screen and a 1920x1080 video, the
                // height is 1080 * 1080 / 1920 = 607.
                lp.height = (width * videoHeight) / videoWidth;
            } else {
                // Portrait or square: fit to screen height
                lp.width = (height * videoWidth) / videoHeight;
                // For a 1080x1920 screen and a 720x1280 video, the width is 1920 * 720 / 1280 =
                // 1080. If both video dimensions are 0, this branch runs and throws
                // ArithmeticException on the division by zero.
                lp.height = height;
            }

            // Create new layout parameters based on our layout params update the view
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(lp);

            // Pin the view to the parent's left edge.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

            // The new params are RelativeLayout.LayoutParams, so they fit only a view whose parent
            // is a RelativeLayout.
            mVideoView.setLayoutParams(layoutParams);
        }
    }
}
