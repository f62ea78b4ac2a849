/*
 * Shows chat messages in a RecyclerView as two kinds of rows: messages whose owner is 1 use the
 * right-side layout and all others the left-side layout. getItemViewType picks the kind,
 * onCreateViewHolder inflates the matching layout into a LeftViewHolder or RightViewHolder, and
 * onBindViewHolder casts the holder back by the same type to fill in the text, formatted time and
 * default head image. setData replaces the list and redraws every row.
 */
package com.lanlador.im.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.utils.TimeUtil;
import com.bumptech.glide.Glide;
import com.example.shuoim.R;
import com.lanlador.im.dao.ChatContentDao;

import java.util.ArrayList;
import java.util.List;

public class ChatContentAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes returned by getItemViewType and matched in both create and bind, so they
     * must stay distinct.
     */
    private final static int LEFT_VIEW_TYPE = 1;
    private final static int RIGHT_VIEW_TYPE = 2;
    private List<ChatContentDao> mListData = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Holds the formatted time of the row most recently bound; it is overwritten on every bind.
     */
    private String currendTime;
    private String lastTime;


    public ChatContentAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);

    }

    public void setData(List<ChatContentDao> mListData) {

        this.mListData = mListData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holdView = null;
        if (viewType == LEFT_VIEW_TYPE) {
            holdView = new LeftViewHolder(mInflater.inflate(R.layout.item_chat_content_left, parent, false));
        } else if (viewType == RIGHT_VIEW_TYPE) {
            holdView = new RightViewHolder(mInflater.inflate(R.layout.item_chat_content_right, parent, false));
        }
        return holdView;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChatContentDao messageBean = mListData.get(position);
        // The timestamp is formatted once here and shared by both branches below.
        currendTime = TimeUtil.formatTimestamp(messageBean.timestamp, null);

        // The casts below hold because getItemViewType returns the same code RecyclerView used
        // when it created this holder.
        int viewType = getItemViewType(position);
        if (viewType == LEFT_VIEW_TYPE) {
            LeftViewHolder leftHolder = (LeftViewHolder) holder;
            Glide.with(mContext).load(R.mipmap.ic_head_default).into(leftHolder.ivHead);
            leftHolder.tvContent.setText(messageBean.msg);
            leftHolder.tvTime.setText(currendTime);
        } else if (viewType == RIGHT_VIEW_TYPE) {
            RightViewHolder rightHolder = (RightViewHolder) holder;
            Glide.with(mContext).load(R.mipmap.ic_head_default).into(rightHolder.ivHead);
            rightHolder.tvContent.setText(messageBean.msg);
            rightHolder.tvTime.setText(currendTime);
        }

    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }


    @Override
    public int getItemViewType(int position) {
        // With an empty list no row is bound, so the base fallback only guards the lookup; for
        // example owner 1 gives RIGHT_VIEW_TYPE (2) and owner 0 gives LEFT_VIEW_TYPE (1).
        if (mListData.size() > 0) {
            if (mListData.get(position).owner == 1) {
                return RIGHT_VIEW_TYPE;
            } else {
                return LEFT_VIEW_TYPE;
            }
        } else {
            return super.getItemViewType(position);
        }

    }

    /**
     * Holds the friend-side views; head and content are found by friend ids, while the time view
     * shares the tv_time id with the right row.
     */
    public class LeftViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvContent;
        TextView tvTime;

        public LeftViewHolder(@NonNull View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_friend_head);
            tvContent = itemView.findViewById(R.id.tv_friend_content);
            tvTime = itemView.findViewById(R.id.tv_time);

        }
    }

    public class RightViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvContent;
        TextView tvTime;

        public RightViewHolder(@NonNull View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_mine_head);
            tvContent = itemView.findViewById(R.id.tv_mine_content);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
