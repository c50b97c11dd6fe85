/*
 * Shows a user's posts as thumbnails, marking each one as an image or a video through the helpers
 * on Constant, and reports taps to a listener. Rows are drawn from data. A tap, though, hands over
 * the list from mMain.getContent() along with the tapped row's position, so the two lists must
 * line up index for index. Glide loads each thumbnail through the Context saved when the row was
 * created.
 */
package com.taltetix.entertainment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.taltetix.entertainment.R;
import com.taltetix.entertainment.model.useraccount_post_video.Constant;
import com.taltetix.entertainment.model.useraccount_post_video.User_postVideo_Content;
import com.taltetix.entertainment.model.useraccount_post_video.User_postVideo_Main;

import java.util.ArrayList;
import java.util.List;

public class UserVideos_Adapter extends RecyclerView.Adapter<UserVideos_Adapter.ViewHolder> {

    /**
     * Used only for the row count and for binding rows; the click handlers never read it.
     */
    List<User_postVideo_Content> data;
    SetOnUserPostItemClickListener mListener;

    Context mContext;
    User_postVideo_Main mMain;

    public UserVideos_Adapter(List<User_postVideo_Content> data, SetOnUserPostItemClickListener listener, User_postVideo_Main mMain) {
        this.data = data;
        this.mListener = listener;
        this.mMain = mMain;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // Kept for onBindViewHolder. RecyclerView always creates a holder before it binds it, so
        // mContext is set by the time Glide uses it.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.cust_item_user_post, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        User_postVideo_Content mData = data.get(position);

        // An image hides both the play button and the overlay. The image and video checks are
        // independent, so a file that passes neither leaves the views as the recycled holder last
        // had them.
        if (Constant.checkIsImage(mData.getFile())) {
            holder.ibPlay.setVisibility(View.GONE);
            holder.ivUserPostImageOverlay.setVisibility(View.GONE);
            Glide.with(mContext).load(mData.getFile()).into(holder.ivUserPostImage);
        }

        if (Constant.checkIsVideo(mData.getFile())) {
            holder.ibPlay.setVisibility(View.VISIBLE);
            // A video shows its thumbnail when it has one; otherwise the file itself is loaded
            // into the image view.
            if (mData.getVideoThumb() != null) {
                Glide.with(mContext).load(mData.getVideoThumb()).into(holder.ivUserPostImage);
            } else {
                Glide.with(mContext).load(mData.getFile()).into(holder.ivUserPostImage);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs getContent() to hold an ArrayList at runtime, or the tap throws
                // ClassCastException. The position passed on is the one captured at this bind.
                mListener.onUserPostItemClicked((ArrayList<User_postVideo_Content>) mMain.getContent(), position);
            }
        });

        holder.ibPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the play button reports the same event as tapping the row.
                mListener.onUserPostItemClicked((ArrayList<User_postVideo_Content>) mMain.getContent(), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivUserPostImage, ivUserPostImageOverlay;
        ImageButton ibPlay;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ivUserPostImage = itemView.findViewById(R.id.iv_user_post);
            ivUserPostImageOverlay = itemView.findViewById(R.id.iv_user_post_overlay);
            ibPlay = itemView.findViewById(R.id.ib_user_post_play);
        }
    }

    public interface SetOnUserPostItemClickListener {
        void onUserPostItemClicked(ArrayList<User_postVideo_Content> items, int position);
        void onUserPostItemLongClicked(ArrayList<User_postVideo_Content> items, int position);
    }
}
