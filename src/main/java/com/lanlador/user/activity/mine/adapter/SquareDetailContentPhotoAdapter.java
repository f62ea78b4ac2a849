/*
 * Shows a post's detail photos in a RecyclerView, one row per URL in the list given at
 * construction, with Glide loading each URL into the row's image view.
 */
package com.lanlador.user.activity.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanlador.user.R;

import java.util.List;

public class SquareDetailContentPhotoAdapter extends RecyclerView.Adapter<SquareDetailContentPhotoAdapter.ViewHolder> {
    private List<String> mList;
    private Context mContext;
    private LayoutInflater mInflater;

    public SquareDetailContentPhotoAdapter(Context context, List<String> list) {
        mContext = context;
        // The list is held by reference; getItemCount and onBindViewHolder both read it, so it
        // must be non-null.
        mList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.user_item_square_detail_photo_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String url = mList.get(position);
        // Glide loads asynchronously; a recycled row first shows the new request's placeholder or
        // the old image until the new one arrives.
        Glide.with(mContext).load(url).into(holder.mIvPhoto);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvPhoto;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Every row comes from the same layout, so a single holder type with this one image
            // view serves all positions.
            mIvPhoto = itemView.findViewById(R.id.iv_square_detail_photo);
        }
    }
}
