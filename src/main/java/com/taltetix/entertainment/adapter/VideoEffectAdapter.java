/*
 * Shows a fixed list of five effect names, one per row, and passes the name of the tapped row to
 * the listener given to the constructor.
 */
package com.taltetix.entertainment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetix.entertainment.R;

public class VideoEffectAdapter extends RecyclerView.Adapter<VideoEffectAdapter.ViewHolder> {

    Context mContext;
    SetOnEffectItemClickListener mSetOnEffectItemClickListener;

    public VideoEffectAdapter(SetOnEffectItemClickListener listener) {
        mSetOnEffectItemClickListener = listener;
    }

    /**
     * This array sets both the order and the number of rows. getItemCount returns its length and
     * onBindViewHolder indexes it by position, so adding a name adds a row.
     */
    String[] arrEffect = {"Auto", "Incandescent", "Fluorescent", "DayLight", "Cloudy"};


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_video_effect, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tvTitle.setText(arrEffect[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the name string, not the index, so a receiver tells effects
                // apart by these exact texts. For example, tapping row 3 sends "DayLight".
                mSetOnEffectItemClickListener.onEffectItemClicked(arrEffect[position]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrEffect.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;

        public ViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_video_effect_title);
        }
    }

    public interface SetOnEffectItemClickListener {
        void onEffectItemClicked(String effect);
    }
}
