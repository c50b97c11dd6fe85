/*
 * Lists followed users from Following_list_Content items. The name always shows, while the email
 * and mobile lines appear only when the model has a non-empty value and are hidden otherwise.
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
import com.taltetix.entertainment.activity.UserFriendListActivity;
import com.taltetix.entertainment.model.following_list.Following_list_Content;

import java.util.List;

public class FriendListAdapter extends RecyclerView.Adapter<FriendListAdapter.ViewHolder>{
    List<Following_list_Content> data;
    Context mContext;

    /**
     * The activity is only an initial context; onCreateViewHolder replaces it with the parent's
     * context before inflating.
     */
    public FriendListAdapter(List<Following_list_Content> data, UserFriendListActivity activity) {
        this.data = data;
        this.mContext = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this.mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_friendlist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The name is set with no check, so a null name leaves the text view empty.
        Following_list_Content model = data.get(position);
        holder.tvUsername.setText(model.getFollowerName());
        // Rows without an email hide the line, so a recycled holder shows no earlier user's email.
        if(model.getFollowerEmail() != null && !model.getFollowerEmail().equalsIgnoreCase("")){
            holder.tvEmail.setText(model.getFollowerEmail());
            holder.tvEmail.setVisibility(View.VISIBLE);
        } else {
            holder.tvEmail.setVisibility(View.GONE);
        }
        // Same rule for the mobile number: null or empty hides the line, and a value is shown with
        // the line made visible again, since a recycled holder may have hidden it.
        if(model.getFollerMobileNo() != null && !model.getFollerMobileNo().equalsIgnoreCase("")){
            holder.tvMobile.setText(model.getFollerMobileNo());
            holder.tvMobile.setVisibility(View.VISIBLE);
        } else {
            holder.tvMobile.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the three text views once per inflated row, so binding only sets text and
     * visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvUsername,tvEmail,tvMobile;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvEmail = itemView.findViewById(R.id.tv_followers_item_email);
            tvMobile = itemView.findViewById(R.id.tv_followers_item_mobile);
            tvUsername = itemView.findViewById(R.id.tv_followers_item_name);

        }
    }
}
