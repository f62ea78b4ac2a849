/*
 * ListView adapter over the comment list passed in, with one inflated layout per row. Each new row
 * gets a ViewHolder stored in its view tag, and recycled rows are handed back without inflating
 * again. getCount and getItem read the held list live, so it must be non-null before the ListView
 * asks for them.
 */
package com.lanlador.user.activity.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlador.user.R;
import com.lanlador.user.dao.SquareDetailCommentContentBean;

import java.util.List;

public class SquareDetailCommentContentAdapter extends BaseAdapter {
    private List<SquareDetailCommentContentBean> mListData;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Keeps the caller's list reference rather than a copy, so changes to it appear after
     * notifyDataSetChanged.
     */
    public SquareDetailCommentContentAdapter(Context context, List<SquareDetailCommentContentBean> listDdata) {
        mContext = context;
        mListData = listDdata;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, not ids taken from the comment beans.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is null only for a row not built yet; then the layout is inflated and its
        // holder put in the tag, so a reused row skips the findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.user_item_square_detail_comment_content_layout, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        } else {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        }
        SquareDetailCommentContentBean squareDetailCommentContentBean = mListData.get(position);
        return convertView;
    }

    /**
     * Looks up the five comment-row views once for each inflated row, so getView can read them
     * back from the tag.
     */
    public static class ViewHolder {
        TextView mTvName;
        TextView mTvTime;
        TextView mTvContent;
        ImageView mIvReplyLeft;
        ImageView mIvHead;

        public ViewHolder(View view) {
            mIvReplyLeft = view.findViewById(R.id.iv_comment_reply_left);
            mIvHead = view.findViewById(R.id.mine_user_head_iv);
            mTvName = view.findViewById(R.id.tv_comment_reply_name);
            mTvTime = view.findViewById(R.id.tv_comment_reply_time);
            mTvContent = view.findViewById(R.id.tv_comment_reply_content);
        }
    }
}
