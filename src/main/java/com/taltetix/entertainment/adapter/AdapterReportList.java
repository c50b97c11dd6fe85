/*
 * Single-choice list of report titles, each with a yellow or grey check box drawn from the item's
 * selected flag. A tap marks only the tapped item selected, reports its position and id through
 * OnClick, and rebinds every row. Binding a selected row also reports it, so the callback fires
 * when the row is shown and again after each tap's rebind. The flags live on the model objects of
 * the list passed in, so the caller's list carries the choice.
 */
package com.taltetix.entertainment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetix.entertainment.R;
import com.taltetix.entertainment.databinding.AdapterReportListBinding;
import com.taltetix.entertainment.model.ReportListModel;

import java.util.ArrayList;

public class AdapterReportList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<ReportListModel.Content> mData = new ArrayList<>();

    private Context mContext;
    private AdapterReportListBinding mBinding;

    public boolean status = false;
    OnClick onClick;

    /**
     * Receives the adapter position and the model's id of the chosen row.
     */
    public interface OnClick {
        void OnClick(int pos, int id);
    }


    public AdapterReportList(Context mContext, ArrayList<ReportListModel.Content> mData, OnClick onClick) {
        this.mContext = mContext;
        this.mData = mData;
        this.onClick = onClick;
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.adapter_report_list, viewGroup, false);
        return new ItemViewHolder(mBinding.getRoot(), mBinding);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;

        holder.mBinding.tvReportName.setText(mData.get(position).title);

        // Runs on every bind of a selected row, so an item that arrives already selected is
        // reported without a tap.
        if (mData.get(position).selected) {
            holder.mBinding.ivSelection.setImageDrawable(mContext.getDrawable(R.drawable.ic_check_box_yellow));
            mData.get(position).selected = true;
            onClick.OnClick(position, mData.get(position).id);
        } else {
            mData.get(position).selected = false;
            holder.mBinding.ivSelection.setImageDrawable(mContext.getDrawable(R.drawable.ic_check_box_grey));
        }


        holder.itemView.setOnClickListener(view -> {
            onClick.OnClick(position, mData.get(position).id);
            // Example with four rows and a tap on row 2: the flags become false, false, true,
            // false.
            for (int i= 0; i<mData.size(); i++){
                if (i == position){
                    mData.get(i).selected = true;
                }else {
                    mData.get(i).selected = false;
                }


            }
            notifyDataSetChanged();
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Each position is its own view type, so RecyclerView never reuses a holder made for one
     * position at another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private AdapterReportListBinding mBinding;

        ItemViewHolder(View itemView, AdapterReportListBinding mBinding) {
            super(itemView);
            this.mBinding = mBinding;
        }
    }
}
