/*
 * Binds each comment record to a row of the comment list: author name, publish time, like state,
 * avatar, and either the comment text alone or, for a reply, the record's text in a separate block
 * under a line quoting the parent reply. Taps on the like and comment checkboxes go, with the
 * row's record, to one listener set through setOperateListener. The screen that owns the adapter
 * decides what each tap does; with no listener set, taps do nothing.
 */
package com.lanlador.news.activity.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.news.R;
import com.lanlador.news.dao.news.NewsCommentBean;

import java.util.List;

public class NewsCommentAdapter extends BaseQuickAdapter<NewsCommentBean.DataDao.RecordsDao, BaseViewHolder> {
    /**
     * Context handed to the image loader when the avatar is loaded.
     */
    private Activity activity;
    private OnOperateClickListener mListener;


    public NewsCommentAdapter(Activity activity,@LayoutRes int layoutResId, @Nullable List<NewsCommentBean.DataDao.RecordsDao> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsCommentBean.DataDao.RecordsDao item) {
        LinearLayout replyLlt = helper.getView(R.id.news_comment_reply_item_llt);
        TextView replyContentTv = helper.getView(R.id.news_comment_reply_item_content);

        TextView contentTv = helper.getView(R.id.news_comment_item_content);
        TextView titleTv = helper.getView(R.id.news_comment_item_title);
        TextView timeTv = helper.getView(R.id.news_comment_item_time);
        CheckBox likeCb = helper.getView(R.id.news_comment_item_like);
        CheckBox commentCb = helper.getView(R.id.news_comment_item_comment);

        // Every bind sets every view from the record, because rows are recycled and would
        // otherwise keep an earlier item's state.
        likeCb.setChecked(item.isPraise);
        titleTv.setText(item.userName);
        timeTv.setText(item.publishedDt);

        //非回复
        if (null == item.parentReplyinfo) {
            replyLlt.setVisibility(View.GONE);
            contentTv.setText(item.content);
        }else{
            // For a reply, the record's own text goes in the reply block. The main text line shows
            // "@" plus the parent's user name and the parent's content in two font colours, built
            // as HTML for Html.fromHtml.
            replyLlt.setVisibility(View.VISIBLE);
            replyContentTv.setText(item.content);
            contentTv.setText(
                    Html.fromHtml("<font color=" + "#428675" + ">" + "@" + item.parentReplyinfo.userName + "</font>" +
                            "<font color = " + "#999999" + ">" + item.parentReplyinfo.content + "</font>"));
        }

        ImageView headImage = helper.getView(R.id.news_comment_item_head);
        // Loads the avatar with a corner radius argument of 8, passing the default head icon for
        // both of the last two image arguments.
        ImageLoader.loadWithRoundCorner(activity, item.headPicture, 8, headImage, R.mipmap.default_head_icon, R.mipmap.default_head_icon);

        // Click listeners are replaced on every bind, so a tap reports the item now bound to this
        // row; the checkbox id lets the listener tell a like from a comment.
        likeCb.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onOperateClick(likeCb.getId(), item);
            }
        });
        commentCb.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onOperateClick(commentCb.getId(), item);
            }
        });
    }

    /**
     * Can be called after rows are bound, because the click lambdas read mListener when the tap
     * happens, not when the row is bound.
     */
    public void setOperateListener(OnOperateClickListener listener) {
        mListener = listener;
    }

    /**
     * id is the resource id of the tapped checkbox, either news_comment_item_like or
     * news_comment_item_comment.
     */
    public interface OnOperateClickListener {
        void onOperateClick(int id, NewsCommentBean.DataDao.RecordsDao item);
    }

}
