/*
 * Shows commenter avatars in a RecyclerView, one row for each image URL in the list given at
 * construction, each loaded by Glide into that row's image view.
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

public class SquareDetailCommentHeadAdapter extends RecyclerView.Adapter<SquareDetailCommentHeadAdapter.ViewHolder> {
    private List<String> mList;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Holds the caller's list reference; the item count follows its size, so changes need a notify
     * call to appear.
     */
    public SquareDetailCommentHeadAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.user_item_square_detail_comment_head_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String url = mList.get(position);
        // Glide ties the load to the context's lifecycle, and loading into a recycled view
        // replaces the request made earlier for that view.
        Glide.with(mContext).load(url).into(holder.mIvHead);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvHead;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The id must exist in the inflated avatar layout, or mIvHead is null and the Glide
            // load fails.
            mIvHead = itemView.findViewById(R.id.iv_square_coment_user_photo);
        }
    }
}
