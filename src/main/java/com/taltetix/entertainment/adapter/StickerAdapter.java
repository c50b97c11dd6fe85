/*
 * Grid of stickers given as drawable resource ids; each row loads its id into an image view
 * through Glide, which treats an Integer model as an Android resource.
 */
package com.taltetix.entertainment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.taltetix.entertainment.R;

import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.MyViewHolder> {
    /**
     * Integer resource ids in display order; the list's size sets the row count.
     */
    private List<Integer> stickerList;
    private Context context;

    public StickerAdapter(Context context, List<Integer> stickerList) {
        this.stickerList = stickerList;
        this.context = context;
    }


    /**
     * Caches the sticker image view found in the rowmodel layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView igm_sticker;

        public MyViewHolder(View view) {
            super(view);
            igm_sticker = view.findViewById(R.id.igm_sticker);
        }


    }

    @Override
    public StickerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rowmodel, parent, false);

        return new StickerAdapter.MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Glide loads through the context passed in, so the request follows that context's
        // lifecycle.
        Glide.with(context).load(stickerList.get(position)).into(holder.igm_sticker);

    }


    @Override
    public int getItemCount() {
        return stickerList.size();
    }
}
