/*
 * Owns the comment screen's views: the refresh layout, the comment list with its
 * NewsCommentAdapter, the input field and the send button. setCommentAdapter must run before
 * notifyDataSetChanged or setItemOperateClick, because both use the adapter it creates. initWidget
 * looks up the input and refresh views that the refresh, input and hint methods use.
 */
package com.lanlador.news.activity.comment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.view.TitleView;
import com.common.base.StatusDelegate;
import com.lanlador.news.R;
import com.lanlador.news.activity.adapter.NewsCommentAdapter;
import com.lanlador.news.dao.news.NewsCommentBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class NewsCommentDelegate extends StatusDelegate {
    private SmartRefreshLayout mRefreshLayout;
    private NewsCommentAdapter adapter;
    private EditText editText;

    @Override
    public int getRootLayoutId() {
        return R.layout.news_comment_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        editText = get(R.id.news_comment_input_edt);
        mRefreshLayout = get(R.id.news_comment_srl);

    }

    void setTitle(int id, View.OnClickListener listener) {
        TitleView titleView = getTitleView();
        titleView.setTitleText(id);
        // Adds a back icon on the left of the title bar, and the caller's listener handles its
        // tap.
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    public RefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    public void setOnRefreshAndLoadMoreListener(OnRefreshListener listener, OnLoadMoreListener moreListener) {
        mRefreshLayout.setOnRefreshListener(listener);
        mRefreshLayout.setOnLoadMoreListener(moreListener);
    }

    /**
     * The list passed in becomes the adapter's data, so the caller keeps the list and changes it
     * in place.
     */
    public void setCommentAdapter(List<NewsCommentBean.DataDao.RecordsDao> mNewsCommentItems) {
        RecyclerView commentListRv = get(R.id.news_comment_rv);
        commentListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each row is inflated from news_article_comment_item, and the activity is passed on for
        // avatar loading.
        adapter = new NewsCommentAdapter(getActivity(), R.layout.news_article_comment_item, mNewsCommentItems);
        commentListRv.setAdapter(adapter);
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    void setItemOperateClick(NewsCommentAdapter.OnOperateClickListener listener) {
        adapter.setOperateListener(listener);
    }


    String getInputCommentContent() {
        // Returns the trimmed text, or "" for empty input; input of only spaces trims to "", which
        // the caller rejects as empty.
        String content = editText.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            return content.trim();
        }
        return "";
    }

    void setCleanEdit() {
        editText.setText("");
    }

    void setEditTextHint(String hintText) {
        editText.setHint(hintText);
    }

    void showSendButton(boolean isShow) {
        // The button is looked up on each call rather than kept in a field.
        Button button = get(R.id.news_comment_input_submit_btn);
        if (isShow) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }
}
