/*
 * Lists comments, each row showing the commenter's profile picture, username and comment text from
 * a User_commentGet_Content item. Every bind sets all three views from the list, so the holder
 * keeps no state between items.
 */
package com.taltetix.entertainment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.emoji.widget.EmojiTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.taltetix.entertainment.R;
import com.taltetix.entertainment.model.User_Comment_Get.User_commentGet_Content;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {
    List<User_commentGet_Content> data;
    Context mContext;

    public CommentAdapter(List<User_commentGet_Content> data, Context mContext) {
        this.data = data;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cust_comment_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        User_commentGet_Content model = data.get(i);

        // The same app drawable stands in both while the picture loads and when the load fails.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.filmy_folkspng);
        options.error(R.drawable.filmy_folkspng);

        // The defaults are set on the RequestManager for mContext before the load, so this load
        // uses the placeholder and error drawable.
        Glide.with(mContext).setDefaultRequestOptions(options).load(model.getProfilePic()).into(holder.profile_image);
        holder.txt_username.setText(model.getUsername());
        holder.txt_comment.setText(model.getComment());
    }

    @Override
    public int getItemCount() {
        // The row count follows the list given to the constructor; changes to it show only after
        // the caller notifies the adapter.
        return data.size();
    }

    /**
     * The comment goes in an EmojiTextView, which renders emoji through the androidx emoji
     * library.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView profile_image;
        TextView txt_username;
        EmojiTextView txt_comment;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            profile_image = itemView.findViewById(R.id.profile_image);
            txt_username = itemView.findViewById(R.id.txt_username);
            txt_comment = itemView.findViewById(R.id.txt_comment);
        }
    }
}
