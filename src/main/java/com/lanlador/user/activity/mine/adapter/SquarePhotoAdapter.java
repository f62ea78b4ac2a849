/*
 * Loads a post's photos into a nested list, choosing one of three row layouts from the total
 * number of photos rather than from each photo's position, so every row in one list shares a
 * layout. getItemViewType decides the type. onCreateViewHolder and onBindViewHolder both go
 * through it, and the bind step casts the holder to the class for that type before Glide loads the
 * URL.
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

public class SquarePhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Type codes returned by getItemViewType, which both the create and bind steps switch on.
     */
    public static final int ONE_ITEM_TYPE = 1101;
    public static final int TWO_ITEM_TYPE = 1102;
    public static final int OTHER_ITEM_TYPE = 1103;
    private List<String> mList;
    private Context mContext;
    private LayoutInflater mInflater;

    public SquarePhotoAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType ignores its argument and reads only the list size, so passing viewType
        // here gives the same type as any position would; for example, 3 photos give 1103 and the
        // "other" layout.
        switch (getItemViewType(viewType)) {
            case ONE_ITEM_TYPE:
                return new OneImagerViewHolder(mInflater.inflate(R.layout.user_item_square_photo_one, parent, false));
            case TWO_ITEM_TYPE:
                return new TwoImagerViewHolder(mInflater.inflate(R.layout.user_item_square_photo_two, parent, false));
            case OTHER_ITEM_TYPE:
                return new OtherImagerViewHolder(mInflater.inflate(R.layout.user_item_square_photo_other, parent, false));
        }
        // Reached only for type 0, which getItemViewType returns for an empty list; with zero
        // items RecyclerView asks for no holders.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String url = mList.get(position);
        ImageView imageView = null;
        // Recomputed from the list size so the cast matches the holder made earlier: 2 photos give
        // 1102 and TwoImagerViewHolder.
        int itemViewType = getItemViewType(position);
        if (itemViewType == ONE_ITEM_TYPE) {
            imageView = ((OneImagerViewHolder) holder).mIvPhoto;
        } else if (itemViewType == TWO_ITEM_TYPE) {
            imageView = ((TwoImagerViewHolder) holder).mIvPhoto;
        } else if (itemViewType > ONE_ITEM_TYPE) {
            imageView = ((OtherImagerViewHolder) holder).mIvPhoto;
        }
        Glide.with(mContext).load(url).into(imageView);

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Maps size 1 to ONE_ITEM_TYPE, 2 to TWO_ITEM_TYPE and 3 or more to OTHER_ITEM_TYPE (e.g. 5
     * photos give 1103). An empty list falls through to the default type 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (mList != null || mList.size() > 0) {
            int size = mList.size();
            if (size == 1) {
                return ONE_ITEM_TYPE;
            } else if (size == 2) {
                return TWO_ITEM_TYPE;
            } else if (size > 2) {
                return OTHER_ITEM_TYPE;
            }
        }
        return super.getItemViewType(position);
    }

    /**
     * All three holders read the same view id and differ only in the layout inflated for them.
     */
    public class OneImagerViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvPhoto;

        public OneImagerViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvPhoto = itemView.findViewById(R.id.iv_square_photo);
        }
    }


    public class TwoImagerViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvPhoto;

        public TwoImagerViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvPhoto = itemView.findViewById(R.id.iv_square_photo);
        }
    }

    public class OtherImagerViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvPhoto;

        public OtherImagerViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvPhoto = itemView.findViewById(R.id.iv_square_photo);
        }
    }
}
