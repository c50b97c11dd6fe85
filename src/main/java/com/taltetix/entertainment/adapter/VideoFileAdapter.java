/*
 * Lists video files as thumbnail rows with a duration label and passes the tapped VideoFiles
 * object to a listener. Each row's duration arrives as a millisecond count in text form, and
 * convertMillisecondToTime turns it into an h:m:s label. Glide loads the thumbnail through the
 * Context saved when the row was created.
 */
package com.taltetix.entertainment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.taltetix.entertainment.R;
import com.taltetix.entertainment.model.VideoFiles;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class VideoFileAdapter extends RecyclerView.Adapter<VideoFileAdapter.ViewHolder> {

    ArrayList<VideoFiles> listVideoFile;
    Context mContext;
    SetOnVideoItemClickListener mListener;


    public VideoFileAdapter(ArrayList<VideoFiles> list, SetOnVideoItemClickListener listener) {
        listVideoFile = list;
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_video_file, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Declared final so the click listeners below capture the item itself. The row and the
        // play button both pass on the same object.
        final VideoFiles file = listVideoFile.get(position);

        holder.tvDuration.setText(convertMillisecondToTime(file.getDuration()));
        Glide.with(mContext).load(file.getThumbNail()).into(holder.ivImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onVideoItemClicked(file);
            }
        });

        holder.ib_video_file_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onVideoItemClicked(file);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listVideoFile.size();
    }

    /**
     * Hours appear only when they are non-zero, and no part is zero-padded. For example, 3725000
     * gives hours 1, minutes 62 % 60 = 2 and seconds 3725 % 60 = 5, so the label is "1:2:5"; 65000
     * gives "1:5". A null or non-numeric string makes Long.parseLong throw NumberFormatException.
     */
    public String convertMillisecondToTime(String millisecond) {
        String timer = "";
        long hours = TimeUnit.MILLISECONDS.toHours(Long.parseLong(millisecond));
        if (hours > 0) {
            timer += hours + ":";
        }

        // The modulo removes the whole hours already counted, so only the minutes left over are
        // shown.
        timer += (TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(millisecond)) % 60) + ":";
        timer += TimeUnit.MILLISECONDS.toSeconds(Long.parseLong(millisecond)) % 60;

        return timer;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvDuration;
        ImageView ivImage;
        ImageButton ib_video_file_play;
        ImageView ib_video_file_play_;

        public ViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);

            tvDuration = itemView.findViewById(R.id.tv_video_file_duration);
            ivImage = itemView.findViewById(R.id.iv_video_file_image);
            ib_video_file_play = itemView.findViewById(R.id.ib_video_file_play);
            ib_video_file_play_ = itemView.findViewById(R.id.ib_video_file_play_);
        }
    }

    public interface SetOnVideoItemClickListener {
        void onVideoItemClicked(VideoFiles file);
    }
}
