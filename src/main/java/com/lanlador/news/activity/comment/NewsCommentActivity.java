/*
 * Shows the comment list for one article with pull-to-refresh and paged loading. It lets the user
 * post a comment, reply to one, and like or unlike one. View work goes through NewsCommentDelegate
 * and network work through NewsCommentViewModel, whose LiveData results are observed here. mItem
 * holds the last tapped row and later decides the like target and the submit parameters; parentId
 * holds the reply target until the keyboard hides. onCreate must attach the adapter before the
 * item click listener, because that listener is stored on the adapter.
 */
package com.lanlador.news.activity.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import com.briviria.base.BaseActivity;
import com.common.widget.SoftKeyBoardListener;
import com.exam.shuo.commonlib.utils.KeyBoardUtils;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.news.R;
import com.lanlador.news.dao.news.NewsCommentBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻评论
 */
public class NewsCommentActivity extends BaseActivity<NewsCommentDelegate> implements OnRefreshListener, OnLoadMoreListener {
    private static final String TAG = "NewsCommentActivity";

    /**
     * The adapter is built on this same list, so adding or clearing here and then calling
     * notifyDataSetChanged updates the rows.
     */
    private List<NewsCommentBean.DataDao.RecordsDao> mNewsCommentItems = new ArrayList<>();
    private String articleId;
    private String entityTypeName;
    /**
     * Paging data from the last comment response; it is null before the first response or after a
     * failed one, and then load-more returns at once.
     */
    private NewsCommentBean.DataDao mDataDao;
    private NewsCommentViewModel viewModel;
    /**
     * Pages start at 1, with 12 comments per request.
     */
    private int page = 1, limit = 12;
    /**
     * Reply target sent with a new comment; it is set when a row's comment box is tapped and reset
     * to "" when the keyboard hides.
     */
    private String parentId;
    /**
     * Last row tapped for a like or a reply; it stays set afterwards, so later submits still use
     * its entity fields.
     */
    private NewsCommentBean.DataDao.RecordsDao mItem;
    private static final int CHECK_CODE = 1;
    private static final int UNCHECK_CODE = 2;

    /**
     * The article id is stored under the key "NewsCommentActivity" and read back with that key in
     * onCreate.
     */
    public static void startActivity(Activity activity, String id, String entityTypeName) {
        Intent intent = new Intent(activity, NewsCommentActivity.class);
        intent.putExtra("NewsCommentActivity", id);
        intent.putExtra("ENTITY_TYPE_NAME", entityTypeName);
        activity.startActivity(intent);
    }

    @Override
    protected Class<NewsCommentDelegate> getDelegateClass() {
        return NewsCommentDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        articleId = getIntent().getStringExtra("NewsCommentActivity");
        entityTypeName = getIntent().getStringExtra("ENTITY_TYPE_NAME");

        // The back icon hides the keyboard before finishing the screen.
        viewDelegate.setTitle(R.string.news_comment_title, view -> {
            KeyBoardUtils.hideSoftInput(NewsCommentActivity.this);
            finish();
        });

        setSoftKeyBoardListener();
        // The ViewModel must exist before the init calls below, because each one observes one of
        // its LiveData objects and initCommentList also sends the first request.
        viewModel = ViewModelProviders.of(this).get(NewsCommentViewModel.class);
        initCommentList();
        initCommentSubmit();
        initLikeCommentReply();
        itemCommentAndLikeClick();
        viewDelegate.setOnRefreshAndLoadMoreListener(this, this);
    }

    private void itemCommentAndLikeClick() {
        viewDelegate.setItemOperateClick((id, item) -> {
            mItem = item;
            // A like tap sends the row's current like state. A comment tap turns the input into a
            // reply: the hint becomes "回复:@" plus the name, parentId takes the row's replyId, and
            // the keyboard opens.
            if (id == R.id.news_comment_item_like) {
                likeCommentListReplySubmit(item.replyId, item.isPraise);
            } else if (id == R.id.news_comment_item_comment) {
                viewDelegate.setEditTextHint("回复:@" + item.userName);
                parentId = item.replyId;
                KeyBoardUtils.showSoftInput(NewsCommentActivity.this);
            }
        });
    }

    private void likeCommentListReplySubmit(String id, boolean isPraise) {
        // A liked item sends UNCHECK_CODE (2), which the ViewModel turns into a delete request.
        // Otherwise CHECK_CODE (1) posts a like.
        if (isPraise) {
            //取消
            viewModel.likeCommentReply(id, UNCHECK_CODE, mItem.entityName, mItem.entityType, entityTypeName);
        } else {
            viewModel.likeCommentReply(id, CHECK_CODE, mItem.entityName, mItem.entityType, entityTypeName);
        }
    }

    private void initLikeCommentReply() {
        // A like or unlike that went through flips the row's state, so the next tap undoes it.
        viewModel.getBooleanLikeReplyLiveData(this).observe(this, aBoolean -> {
            if (aBoolean && mItem != null) {
                mItem.isPraise = !mItem.isPraise;
            }
        });
    }

    private void initCommentSubmit() {
        // Only a failed post is reported; a successful post does not reload the list.
        viewModel.getBooleanNewsCommentLiveData(this).observe(this, aBoolean -> {
            if (!aBoolean) {
                ToastUtils.show("评论提交失败");
            }
        });
    }

    private void initCommentList() {
        viewDelegate.setCommentAdapter(mNewsCommentItems);
        viewModel.getCommentMutableLiveData(this).observe(this, recordsDao -> {
            // Both indicators are ended whichever action started the request. A null result from a
            // failure adds no rows but still stops the spinners.
            viewDelegate.getRefreshLayout().finishRefresh();
            viewDelegate.getRefreshLayout().finishLoadMore();
            mDataDao = recordsDao;
            if (recordsDao != null) {
                // Appends rather than replaces: onRefresh empties the list first, and each
                // load-more page is added after the rows already shown.
                mNewsCommentItems.addAll(recordsDao.records);
                viewDelegate.notifyDataSetChanged();
            }
        });

        // Loads the first page when the screen opens.
        viewModel.getCommentList(articleId, page, limit);
    }

    private void setSoftKeyBoardListener() {
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void showKeyBoardHeight(int height) {
                // The send button is shown only while the keyboard is up.
                viewDelegate.showSendButton(true);
            }

            @Override
            public void hideKeyBoardHeight(int height) {
                // Hiding the keyboard drops any reply target, so the next comment is sent with an
                // empty parentId unless a row's comment box is tapped again.
                parentId = "";
                viewDelegate.showSendButton(false);
            }
        });
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(R.id.news_comment_input_submit_btn, view -> {
            commentSubmit();
        });
    }

    private void commentSubmit() {
        String commentContent = viewDelegate.getInputCommentContent();
        // The delegate trims the input, so text made only of spaces also counts as empty here.
        if (TextUtils.isEmpty(commentContent)) {
            ToastUtils.show("评论内容不能为空!");
            return;
        }
        // Without a tapped row the comment is on the article itself.
        if (mItem == null) {
            viewModel.newsCommentSubmit(articleId, "personalSpecialColumnContents", entityTypeName, entityTypeName, commentContent, parentId);
        } else {
            viewModel.newsCommentSubmit(articleId, mItem.entityType, entityTypeName, mItem.entityName, commentContent, parentId);
        }
        // The keyboard is hidden and the input cleared right after sending, before the server
        // answers. Once the keyboard listener reports the keyboard hidden, parentId is reset.
        KeyBoardUtils.hideSoftInput(this);
        viewDelegate.setCleanEdit();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The list is emptied and the page reset to 1 before the new request, so the refreshed
        // first page replaces the old rows instead of being added after them.
        mNewsCommentItems.clear();
        viewDelegate.notifyDataSetChanged();
        page = 1;
        viewModel.getCommentList(articleId, page, limit);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (mDataDao == null) {
            return;
        }
        // The next page comes from the server's current value, not from the local counter. For
        // example, with current 2 and total 5, page 3 is requested; once current reaches total,
        // the load-more indicator is just ended.
        if (mDataDao.current < mDataDao.total) {
            page = mDataDao.current + 1;
            viewModel.getCommentList(articleId, page, limit);
        } else {
            viewDelegate.getRefreshLayout().finishLoadMore();
        }
    }
}
