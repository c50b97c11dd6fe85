/*
 * Keeps a reference to the caller's list rather than a copy, so the owner can change that list and
 * then notify the adapter. The Glide context is taken from the parent in onCreateViewHolder, which
 * always runs before any bind. A tap hands the bound item back through
 * SetOnAudioSongItemClickListener.
 */
package com.taltetix.entertainment.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.taltetix.entertainment.R;
import com.taltetix.entertainment.model.video_by_musicId.VBM_content;

import java.util.List;

/**
 * Grid of the videos that use one sound. Each cell shows the video's thumbnail, or the video file
 * itself when it has none.
 */
public class AudioSongAdapter extends RecyclerView.Adapter<AudioSongAdapter.ViewHolder> {

    List<VBM_content> data;
    SetOnAudioSongItemClickListener mListener;
    Context mContext;

    public AudioSongAdapter(List<VBM_content> data, SetOnAudioSongItemClickListener listener) {
        this.data = data;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Saved here because the constructor takes no context; onBindViewHolder relies on it being
        // set.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.cust_item_user_post, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final VBM_content mData = data.get(position);
        // Only null triggers the fallback; an empty thumbnail string is still handed to Glide.
        if (mData.getVideoThumb() != null) {
            Glide.with(mContext).load(mData.getVideoThumb()).into(holder.ivUserPostImage);
        } else {
            Glide.with(mContext).load(mData.getFile()).into(holder.ivUserPostImage);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mData is final so the click handler reports the item bound at this position, not
                // a later one.
                mListener.onSongItemClick(mData);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Throws if the list passed to the constructor was null.
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivUserPostImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivUserPostImage = itemView.findViewById(R.id.iv_user_post);
        }
    }

    /**
     * Implemented by the screen that owns the grid; it decides what opening a video means.
     */
    public interface SetOnAudioSongItemClickListener {
        void onSongItemClick(VBM_content item);
    }
}
