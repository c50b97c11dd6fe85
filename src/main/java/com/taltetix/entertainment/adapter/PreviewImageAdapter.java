/*
 * Gallery grid of image files where one can be picked: a tap stores the position in select and
 * rebinds every row, and the picked row gets a border and check mark. Binding the picked row
 * writes its path to PreferenceHelper under "savedImage", so the stored path follows the last
 * selection shown.
 */
package com.taltetix.entertainment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetix.entertainment.R;
import com.taltetix.entertainment.activity.Stickers_Activity;
import com.taltetix.entertainment.utils.PreferenceHelper;

import java.util.ArrayList;

public class PreviewImageAdapter extends RecyclerView.Adapter<PreviewImageAdapter.MyViewHolder> {
    private ArrayList<String> paths;
    Context mContext;
    /**
     * -1 means no image has been picked yet, so no row is highlighted at start.
     */
    int select = -1;

    public PreviewImageAdapter(ArrayList<String> paths, Stickers_Activity activity) {
        this.paths = paths;
        this.mContext = activity;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Decodes the file on each bind; if the file cannot be decoded, decodeFile gives null and
        // the image view is cleared.
        Bitmap myBitmap = BitmapFactory.decodeFile(paths.get(position));
        holder.ivPhoto.setImageBitmap(myBitmap);

        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select = position;
                notifyDataSetChanged();
            }
        });

        // The else branch clears the border and check, so a recycled holder from the picked row
        // does not keep them.
        if (select == position) {
            holder.card_view.setBackground(mContext.getResources().getDrawable(R.drawable.thumbnail_boarder));
            holder.img_check.setVisibility(View.VISIBLE);

            System.out.println("position " + position);
            System.out.println("pathdataimage " + paths.get(position));
            // Runs on every bind of the picked row, so scrolling it back into view writes the same
            // path again.
            PreferenceHelper.putString("savedImage", paths.get(position));

        } else {
            holder.card_view.setBackground(null);
            holder.img_check.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto, img_check;
        private RelativeLayout card_view;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.ivPhoto);
            img_check = itemView.findViewById(R.id.img_check);
            card_view = itemView.findViewById(R.id.card_view);

        }
    }
}
