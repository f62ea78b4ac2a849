/*
 * Comment screen: asks the view model for comment pages and shows each comment with the commented
 * item's image and name, the comment text and its publish time.
 */
package com.lanlador.user.activity.mine.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlador.user.R;
import com.lanlador.user.activity.mine.MineRecordActivity;
import com.lanlador.user.dao.CommentNewsBean;

/**
 * 我的评论: pages through the comments the user has written.
 */
public class CommentActivity extends MineRecordActivity<CommentNewsBean.DataDao.RecordsDao> {

    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, CommentActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // More pages follow while current < pages, e.g. page 1 of 4; missing data is treated as
        // the last page, with nothing added.
        viewModel.getCommentLiveData().observe(this, bean -> onPage(bean.data == null ? null : bean.data.records,
                bean.data != null && bean.data.current < bean.data.pages));
    }

    @Override
    protected int getTitleRes() {
        return R.string.mine_comment_title;
    }

    @Override
    protected void requestPage(int page, int limit) {
        viewModel.getCommentList(page, limit);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentNewsBean.DataDao.RecordsDao item) {
        // Unlike the other record lists, the content line shows the comment text itself rather
        // than the entity's type name.
        bind(helper, item.entityTypeImage, item.entityName, item.content, item.publishedDt);
    }
}
