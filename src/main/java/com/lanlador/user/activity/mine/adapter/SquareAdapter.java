/*
 * Shows a list of square posts, each with its photo count, text, date and month, and a nested
 * photo list; row taps go to the listener given at construction. setData supplies the list, and
 * getItemCount reads it directly, so a list must be set before the RecyclerView asks for a count.
 * Each bind builds a new SquarePhotoAdapter over the post's image URLs. It picks a one-column
 * layout for one photo or a two-column grid for two or more.
 */
package com.lanlador.user.activity.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlador.user.R;
import com.lanlador.user.dao.SquareResponse;

import java.util.List;

public class SquareAdapter extends RecyclerView.Adapter<SquareAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<SquareResponse> mList;
    private ISquareItemOnclickListener listener;


    /**
     * Keeps the caller's own list and redraws every row; later changes to that list show only
     * after another notify call.
     */
    public void setData(List<SquareResponse> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public SquareAdapter(Context context,ISquareItemOnclickListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.listener=listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.user_item_square_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SquareResponse squareResponse = mList.get(position);
        // The count is wrapped in Chinese text, for example a count of 3 shows 共3张.
        holder.mTvPhotoAccount.setText("共" + squareResponse.getPhotoAccount() + "张");
        holder.mTvContent.setText(squareResponse.getContent());
        holder.mTvTimeDate.setText(squareResponse.getTimeDate());
        holder.mTvTimeMont.setText(squareResponse.getTimeMont());

        int photoAccount = squareResponse.getPhotoAccount();
        SquarePhotoAdapter adapter = new SquarePhotoAdapter(mContext, squareResponse.getImgUrl());
        // The layout comes from photoAccount, not from the URL list size: 1 gives a single column,
        // 4 gives two columns, and 0 or less sets nothing new, so a recycled holder keeps its
        // previous layout manager.
        if (photoAccount == 1) {
            holder.mRvPhoto.setLayoutManager(new LinearLayoutManager(mContext));
        } else if (photoAccount >= 2) {
            holder.mRvPhoto.setLayoutManager(new GridLayoutManager(mContext, 2));
        }
        // A fresh inner adapter on every bind means nested photo holders are not carried over
        // between posts.
        holder.mRvPhoto.setAdapter(adapter);

        // The listener is set again on every bind, capturing this row's item and the position it
        // had when bound.
        holder.lltLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps on the row do nothing.
                if (listener!=null){
                    listener.onItemClickListener(squareResponse,position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView mRvPhoto;
        TextView mTvTimeDate;
        TextView mTvTimeMont;
        TextView mTvPhotoAccount;
        LinearLayout lltLayout;
        TextView mTvContent;
        View viewLargeSpace,viewSmallSpace;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mRvPhoto = itemView.findViewById(R.id.rv_square_photo);
            mTvTimeDate = itemView.findViewById(R.id.tv_square_time_date);
            mTvTimeMont = itemView.findViewById(R.id.tv_square_time_month);
            mTvContent = itemView.findViewById(R.id.iv_square_content);
            mTvPhotoAccount = itemView.findViewById(R.id.iv_square_photo_account);
            viewLargeSpace=itemView.findViewById(R.id.view_large_space);
            viewSmallSpace=itemView.findViewById(R.id.view_small_space);
            lltLayout=itemView.findViewById(R.id.llt_layout);
        }
    }

    /**
     * Callback for a row tap, given the tapped post and its position at bind time.
     */
    public interface ISquareItemOnclickListener{
        public void onItemClickListener(SquareResponse squareResponse,int position);
    }

}
