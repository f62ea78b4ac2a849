/*
 * Shows the users who praised a moment as rounded avatar images. Items arrive as DynamicPraise
 * rows through the paged list. Each bind looks up the praiser's head picture in the local user
 * table by userId and loads it with ImageLoader.
 */
package com.lanlador.dynamic.adapter;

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
import com.example.shuoim.R;
import com.lanlador.db.BaseDatabase;
import com.lanlador.db.dynamicCondition.entity.DynamicPraise;

public class DynamicPraiseAdapter extends PagedListAdapter<DynamicPraise, DynamicPraiseAdapter.ViewHolder> {
    private final BaseDatabase mDynamicDatabase;

    /**
     * Protected, so instances are created from this package. DynamicAdapter makes a new empty one
     * on each moment bind and hands it to its update listener to fill.
     */
    protected DynamicPraiseAdapter() {
        super(DIFF_CALLBACK);
        this.mDynamicDatabase = BaseDatabase.getInstance();
    }

    /**
     * Praises are identified by bid, and a row is rebound when DynamicPraise.equals reports a
     * difference.
     */
    private static final DiffUtil.ItemCallback<DynamicPraise> DIFF_CALLBACK = new DiffUtil.ItemCallback<DynamicPraise>() {
        @Override
        public boolean areItemsTheSame(@NonNull DynamicPraise oldItem, @NonNull DynamicPraise newItem) {
            return oldItem.bid.equals(newItem.bid);
        }

        @SuppressLint("DiffUtilEquals")
        @Override
        public boolean areContentsTheSame(@NonNull DynamicPraise oldItem, @NonNull DynamicPraise newItem) {
            return oldItem.equals(newItem);
        }
    };

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = (View) inflater.inflate(R.layout.dynamic_condition_forv_item, parent, false);
        return new DynamicPraiseAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DynamicPraiseAdapter.ViewHolder holder, int position) {
        // A null item is a paging placeholder that is not loaded yet, and it goes to clear instead
        // of bindTo.
        DynamicPraise item = getItem(position);
        if (item != null) {
            holder.bindTo(item);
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

        public void bindTo(DynamicPraise item) {
            // Without a database handle no image is requested, and the view keeps the drawable it
            // already had.
            if (mDynamicDatabase != null) {
                String headPicture = mDynamicDatabase.userDao().getHeadPicture(item.userId);
                Logger.d("DynamicPraiseAdapter", "imageView =" + imageView + " headPath=" + headPicture);
                // Loads through the application context rather than the view's context, with a 4
                // dp corner radius and default_head_icon for both fallback resource arguments.
                ImageLoader.loadWithRoundCorner(
                        BaseApplication.getContext(),
                        headPicture,
                        UiUtil.dp2px(4),
                        imageView,
                        R.mipmap.default_head_icon,
                        R.mipmap.default_head_icon);
            }
        }

        public void clear() {
        }
    }
}
