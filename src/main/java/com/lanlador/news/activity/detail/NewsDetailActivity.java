/*
 * Shows one news article in a web view with like, favorite, comment and share actions and a short
 * list of its comments. The article id and title come in through the intent extras written by
 * startAction; an empty id stops setup after the title bar is wired. Each init method subscribes
 * to a LiveData from one of two view models, and the click handlers bound later trigger the
 * requests whose results those observers handle. The loaded detail object is kept and its counters
 * and flags are edited locally after each successful action, then pushed back to the delegate for
 * display.
 */
package com.lanlador.news.activity.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.briviria.base.BaseActivity;
import com.briviria.utils.Logger;
import com.common.constant.URLS;
import com.common.widget.SoftKeyBoardListener;
import com.exam.shuo.commonlib.utils.KeyBoardUtils;
import com.exam.shuo.commonlib.utils.ShareBottomSheetDialog;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.news.R;
import com.lanlador.news.activity.comment.NewsCommentActivity;
import com.lanlador.news.activity.comment.NewsCommentViewModel;
import com.lanlador.news.dao.news.NewsCommentBean;
import com.lanlador.news.dao.news.NewsDetailBean;
import com.lanlador.share.ShareService;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailActivity extends BaseActivity<NewsDetailDelegate> {
	private static final int CHECK_CODE = 1;
	private static final int UNCHECK_CODE = 2;
	public static final String TAG = "NewsDetailActivity";
	private NewsDetailViewModel newsDetailViewModel;
	private NewsCommentViewModel newsCommentViewModel;
	/**
	 * Given to the delegate's adapter once as the same instance, so updates must refill this list
	 * rather than replace it.
	 */
	private List<NewsCommentBean.DataDao.RecordsDao> commentItemList = new ArrayList<>();
	private String mArticleId;
	private String mTitle;//文章标题

	private NewsDetailBean.DataDao mDetailDataDao;
	private NewsCommentBean.DataDao.RecordsDao mCommentItem;

	private ShareBottomSheetDialog bottomSheetDialog;
	private ShareService shareService;
	private Bundle bundle;

	private int page = 1;
	private int limit = 6;
	/**
	 * Sent with every comment submit; reset to empty whenever the keyboard hides, so a later
	 * comment goes out with an empty parent.
	 */
	private String parentId = "";///回复的父评论id

	/**
	 * The extras keys used here, TAG for the id and "TITLE" for the title, must match the ones
	 * onCreate reads.
	 */
	public static void startAction(Context context, String articleId, String title) {
		Intent intent = new Intent(context, NewsDetailActivity.class);
		intent.putExtra(TAG, articleId);
		intent.putExtra("TITLE", title);
		context.startActivity(intent);
	}

	@Override
	protected Class getDelegateClass() {
		return NewsDetailDelegate.class;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.bundle = getIntent().getExtras();
		mArticleId = getIntent().getStringExtra(TAG);
		mTitle = getIntent().getStringExtra("TITLE");
		// Starts with the operation bar (comment, like and favorite) rather than the send button.
		viewDelegate.showSendButton(false);
		setSoftKeyBoardListener();
		newsDetailViewModel = ViewModelProviders.of(this).get(NewsDetailViewModel.class);
		newsCommentViewModel = ViewModelProviders.of(this).get(NewsCommentViewModel.class);
		// Wired before the empty-id check so back and share still work when there is no article to
		// load.
		viewDelegate.setTitle(R.string.news_detail_title, v -> finish(), v -> checkShare());
		if (TextUtils.isEmpty(mArticleId)) {
			ToastUtils.show("文章ID不能为空");
			return;
		}
		Logger.e(TAG, "url==" + URLS.NEWS_DETAIL_WEB + mArticleId);
		viewDelegate.setWebLoadUrl(URLS.NEWS_DETAIL_WEB + mArticleId);
		iniNewDetail();
		initCommentList();
		initCommentSubmit();
		initPraiseSubmit();
		initFavorSubmit();
		initLikeCollectReplySubmit();
		bindViewClick();


	}

	/**
	 * 选择分享方式
	 */
	private void checkShare() {
		// A new dialog is built on each share tap; WeChat takes flag 1 for a friend and 2 for
		// Moments, QQ takes type 1 for QQ and 2 for QQ Space.
		bottomSheetDialog = new ShareBottomSheetDialog(this);
		bottomSheetDialog.setShareWechatListener(view -> {
			shareWechat(1);
		});
		bottomSheetDialog.setShareCircleFriendsListener(view -> {
			shareWechat(2);
		});
		bottomSheetDialog.setShareQQListener(view -> {
			shareQQ(1);
		});
		bottomSheetDialog.setshareQQSpaceListener(view -> {
			shareQQ(2);
		});

	}

	/**
	 * qq分享，
	 * type  1、分享到qq，2、qq空间
	 */
	private void shareQQ(int type) {
		// Created lazily once and then reused by both the QQ and the WeChat paths.
		if (shareService == null) {
			shareService = new ShareService();
		}
		shareService.onQQShare(NewsDetailActivity.this, type, mTitle, "i学蒲", URLS.NEWS_DETAIL_WEB + mArticleId, "");
	}

	/**
	 * 微信分享
	 * flag  1:分享到好友，2:分享到朋友圈
	 */
	private void shareWechat(int flag) {
		if (shareService == null) {
			shareService = new ShareService();
		}
		shareService.onWechatShare(NewsDetailActivity.this, bundle, flag, mTitle, "", URLS.NEWS_DETAIL_WEB + mArticleId, "");
	}

	/**
	 * 键盘高度动态变化监听
	 */
	private void setSoftKeyBoardListener() {
		SoftKeyBoardListener.setListener(NewsDetailActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
			@Override
			public void showKeyBoardHeight(int height) {
				// Showing or hiding the bar also clears the input field, because showSendButton
				// empties the text.
				viewDelegate.showSendButton(true);
			}

			@Override
			public void hideKeyBoardHeight(int height) {
				parentId = "";
				viewDelegate.showSendButton(false);
			}
		});
	}


	/**
	 * 回复提交失败提示
	 */
	private void initLikeCollectReplySubmit() {
		newsCommentViewModel.getBooleanLikeReplyLiveData(this).observe(this, aBoolean -> {
			// Only failures are reported; a true value causes no change here.
			if (!aBoolean) {
				ToastUtils.show("评论提交失败");
			}
		});
	}

	private void iniNewDetail() {
		newsDetailViewModel.getNewsDetailDataMutableLiveData(this, mArticleId).observe(this, new Observer<NewsDetailBean.DataDao>() {
			@Override
			public void onChanged(@Nullable NewsDetailBean.DataDao dataDao) {
				// Stored even when null, so later counter updates are skipped until a non-null
				// detail arrives.
				mDetailDataDao = dataDao;
				if (dataDao != null) {
					viewDelegate.setCommentFavorAndPraiseData(dataDao);
				}
			}
		});
	}

	private void initCommentSubmit() {
		newsCommentViewModel.getBooleanNewsCommentLiveData(this).observe(this, aBoolean -> {
			if (aBoolean) {
				commentSubmitSuccess();
			} else {
				ToastUtils.show("评论提交失败");
			}
		});
	}

	private void commentSubmitSuccess() {
		if (mDetailDataDao != null) {
			// Adds one to the local count and does not refetch, for example 5 comments become 6 on
			// screen.
			int num = mDetailDataDao.commentNum;
			mDetailDataDao.commentNum = ++num;
			viewDelegate.setCommentFavorAndPraiseData(mDetailDataDao);
		}
		KeyBoardUtils.hideSoftInput(NewsDetailActivity.this);
		viewDelegate.showSendButton(false);
		///进入评论页面
		NewsCommentActivity.startActivity(this, mArticleId, mTitle);
	}

	private void initCommentList() {
		viewDelegate.setCommentAdapter(commentItemList);
		newsCommentViewModel.getCommentMutableLiveData(this).observe(this, new Observer<NewsCommentBean.DataDao>() {
			@Override
			public void onChanged(@Nullable NewsCommentBean.DataDao recordsbean) {
				// Each emission replaces the whole displayed page, since the list is cleared
				// before the new records are added.
				commentItemList.clear();
				commentItemList.addAll(recordsbean.records);
				viewDelegate.notifyDataSetChanged();
			}
		});
		///显示评论
		newsCommentViewModel.getCommentList(mArticleId, page, limit);
	}


	/**
	 * 点赞成功回调
	 */
	private void initPraiseSubmit() {
		newsDetailViewModel.getBooleanArticlePraiseLiveData(this).observe(this, aBoolean -> {
			// Read at callback time, so it reflects the box state the user chose when tapping, not
			// a value sent by the server.
			boolean praiseChecked = viewDelegate.getPraiseChecked();
			if (mDetailDataDao != null) {
				// The flag follows the checkbox even when the request failed; only the count
				// depends on success.
				mDetailDataDao.isPraise = praiseChecked;
			}
			// On success, a checked box adds one (3 becomes 4) and an unchecked box subtracts one.
			// The count is never taken below 0.
			if (mDetailDataDao != null && aBoolean && praiseChecked) {
				int num = mDetailDataDao.praiseNum;
				mDetailDataDao.praiseNum = ++num;
				viewDelegate.setCommentFavorAndPraiseData(mDetailDataDao);
			}
			if (mDetailDataDao != null && aBoolean && !praiseChecked) {
				if (mDetailDataDao.praiseNum > 0) {
					int num = mDetailDataDao.praiseNum;
					mDetailDataDao.praiseNum = --num;
					viewDelegate.setCommentFavorAndPraiseData(mDetailDataDao);
				}

			}
		});
	}

	/**
	 * 收藏成功回调
	 */
	private void initFavorSubmit() {
		newsDetailViewModel.getBooleanArticleCollectLiveData(this).observe(this, aBoolean -> {
			// Same rules as the like callback: the flag follows the box, and the count changes
			// only on success and stays at 0 or above.
			boolean favorChecked = viewDelegate.getFavorChecked();
			if (mDetailDataDao != null) {
				mDetailDataDao.isFavor = favorChecked;
			}
			if (mDetailDataDao != null && aBoolean && favorChecked) {
				mDetailDataDao.favorNum = mDetailDataDao.favorNum + 1;
				viewDelegate.setCommentFavorAndPraiseData(mDetailDataDao);
			}
			if (mDetailDataDao != null && aBoolean && !favorChecked) {
				if (mDetailDataDao.favorNum > 0) {
					mDetailDataDao.favorNum = mDetailDataDao.favorNum - 1;
					viewDelegate.setCommentFavorAndPraiseData(mDetailDataDao);
				}

			}

		});
	}

	@Override
	protected void bindEvenListener() {
		super.bindEvenListener();
		// Tapping the input shows the send button and then opens the keyboard.
		viewDelegate.setOnClickListener(R.id.news_detail_input_edit, v -> {
			viewDelegate.showSendButton(true);
			KeyBoardUtils.showSoftInput(NewsDetailActivity.this);

		});

	}

	private void bindViewClick() {
		///评论更多
		viewDelegate.setCommentMoreClick(v -> NewsCommentActivity.startActivity(this, mArticleId, mTitle));
		///评论
		viewDelegate.setCommentClick(v -> NewsCommentActivity.startActivity(this, mArticleId, mTitle));
		///喜欢
		viewDelegate.setPraiseClick(v -> praiseArticleSubmit());
		///收藏
		viewDelegate.setFavorClick(v -> favorSubmit());
		///回复提交按钮
		viewDelegate.setSendCommentClick(v -> commentSubmit());

	}


	/**
	 * 文章收藏
	 */
	private void favorSubmit() {
		// 1 is sent when the box is checked after the tap and 2 when it is unchecked, the same
		// codes the like request uses.
		if (viewDelegate.getFavorChecked()) {
			newsDetailViewModel.articleFavor(mArticleId, 1, mTitle, "personalSpecialColumnContents", mTitle);
		} else {
			newsDetailViewModel.articleFavor(mArticleId, 2, mTitle, "personalSpecialColumnContents", mTitle);
		}

	}

	/**
	 * 点赞、取消点击事件
	 */
	private void praiseArticleSubmit() {
		if (viewDelegate.getPraiseChecked()) {
			///点赞标记,1点赞，2取消点赞
			newsDetailViewModel.articlePraiseSubmit(mArticleId, CHECK_CODE, mTitle, "personalSpecialColumnContents", mTitle);
		} else {
			newsDetailViewModel.articlePraiseSubmit(mArticleId, UNCHECK_CODE, mTitle, "personalSpecialColumnContents", mTitle);
		}

	}

	/**
	 * 评论内容提交
	 */
	private void commentSubmit() {
		String inputCommentContent = viewDelegate.getInputCommentContent();
		// The delegate trims the input first, so text made only of spaces is rejected here as
		// well.
		if (TextUtils.isEmpty(inputCommentContent)) {
			ToastUtils.show("评论内容不能为空!");
			return;
		}
		// On success, initCommentSubmit's observer updates the count and opens the full comment
		// page.
		newsCommentViewModel.newsCommentSubmit(mArticleId, "personalSpecialColumnContents"
				, mTitle, mTitle, inputCommentContent, parentId);

	}
}
