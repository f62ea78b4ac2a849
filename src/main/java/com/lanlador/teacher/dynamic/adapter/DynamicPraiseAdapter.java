/*
 * Shows the avatars of users who praised one moment, one cell per praise. DynamicAdapter creates
 * one instance for each feed row and passes it to onItemPraiseData; nothing in this class fills
 * its list. Each bind looks up the praiser's avatar path by userId in the local database and loads
 * it with rounded corners, using a default icon as both placeholder and error image.
 */
package com.lanlador.teacher.dynamic.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.base.BaseApplication;
import com.briviria.utils.Logger;
import com.briviria.utils.UiUtil;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.db.BaseDatabase;
import com.lanlador.db.dynamicCondition.entity.DynamicPraise;
import com.lanlador.teacher.R;

public class DynamicPraiseAdapter extends PagedListAdapter<DynamicPraise, DynamicPraiseAdapter.ViewHolder> {

    private final BaseDatabase mDynamicDatabase;

    /**
     * Praises match by bid, which must not be null; contents are compared with
     * DynamicPraise.equals.
     */
    private static final DiffUtil.ItemCallback<DynamicPraise> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<DynamicPraise>() {
                @Override
                public boolean areItemsTheSame(
                        @NonNull DynamicPraise oldConcert, @NonNull DynamicPraise newConcert) {
                    return oldConcert.bid.equals(newConcert.bid);
                }

                @SuppressLint("DiffUtilEquals")
                @Override
                public boolean areContentsTheSame(
                        @NonNull DynamicPraise oldConcert, @NonNull DynamicPraise newConcert) {
                    return oldConcert.equals(newConcert);
                }
            };

    protected DynamicPraiseAdapter() {
        super(DIFF_CALLBACK);
        // If the database is null, bindTo loads nothing and the cell keeps its previous image.
        mDynamicDatabase = BaseDatabase.getInstance();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.dynamic_condition_forv_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DynamicPraise dynamicPraise = getItem(position);
        // Placeholder items are null; clear is empty, so a recycled cell keeps its last avatar.
        if (dynamicPraise != null) {
            holder.bindTo(dynamicPraise);
        } else {
            holder.clear();
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.dynamic_condition_other_item_iv);

        }

        public void bindTo(DynamicPraise dynamicPraise) {
            if (mDynamicDatabase != null) {
                String headPicture = mDynamicDatabase.userDao().getHeadPicture(dynamicPraise.userId);
                Logger.d("DynamicPraiseAdapter", "imageView =" + imageView + " headPath=" + headPicture);
                // Loads with the application context rather than the view's context.
                ImageLoader.loadWithRoundCorner(BaseApplication.getContext(), headPicture, UiUtil.dp2px(4), imageView,
                        R.mipmap.default_head_icon, R.mipmap.default_head_icon);

            }


        }

        public void clear() {

        }
    }
}
