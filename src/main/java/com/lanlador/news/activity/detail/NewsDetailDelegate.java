/*
 * Builds and updates the detail screen's views for NewsDetailActivity: the article web view, the
 * comment list and a bottom bar that switches between an action row and a send button. initWidget
 * must run first, because it looks up and inflates every view the other methods use. The header,
 * send and operation layouts are inflated without a parent and kept detached, then placed into the
 * list header or the bottom frame as needed. The activity reads checkbox states and input text
 * through package-private getters and registers its handlers through the matching setters.
 */
package com.lanlador.news.activity.detail;

import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.utils.Logger;
import com.briviria.view.TitleView;
import com.common.base.StatusDelegate;
import com.lanlador.news.R;
import com.lanlador.news.activity.adapter.NewsCommentAdapter;
import com.lanlador.news.dao.news.NewsCommentBean;
import com.lanlador.news.dao.news.NewsDetailBean;

import java.util.List;

public class NewsDetailDelegate extends StatusDelegate {
	private static final String TAG = "NewsDetailDelegate";
	private WebView mWebView;
	private View headView;//listView头
	private FrameLayout mFl;
	private RelativeLayout mCommentMore;
	private EditText mEt;
	private View btnView;
	private Button mSendCommentBtn;
	private View operaView;
	private CheckBox mCbComment;
	private CheckBox mCbPraise;
	private CheckBox mCbFavor;
	private NewsCommentAdapter adapter;
	private int mWebViewHeight;

	@Override
	public int getRootLayoutId() {
		return R.layout.news_detail_activity;
	}

	@Override
	public void initWidget() {
		super.initWidget();
		LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
		mFl = get(R.id.news_detail_fl);
		mEt = get(R.id.news_detail_input_edit);
		initWebView();
		// Inflated with no parent so it can be attached later as the adapter's header view.
		headView = layoutInflater.inflate(R.layout.news_detail_top_include, null);

		mCommentMore = headView.findViewById(R.id.news_detail_comment_more);
		// Both bottom-bar layouts stay in memory, and showSendButton swaps which one is inside
		// mFl.
		btnView = layoutInflater.inflate(R.layout.news_detail_send_include, null);

		mSendCommentBtn = btnView.findViewById(R.id.news_detail_send_btn);
		operaView = layoutInflater.inflate(R.layout.news_detail_operation_include, null);

		mCbComment = operaView.findViewById(R.id.news_detail_comment_cb);
		mCbPraise = operaView.findViewById(R.id.news_detail_praise_cb);
		mCbFavor = operaView.findViewById(R.id.news_detail_favor_cb);
	}

	void setTitle(int string, View.OnClickListener leftClick, View.OnClickListener rightClick) {
		TitleView title = getTitleView();
		title.setTitleText(string);
		title.addLeftIcon(R.drawable.ic_chevron_left_wihte, leftClick);
		title.addRightIcon(R.mipmap.news_detail_share_ic, rightClick);
	}

	private void initWebView() {
		mWebView = get(R.id.news_detail_wv);
		WebSettings webSettings = mWebView.getSettings();

		// Pages are always fetched from the network and never served from the web cache.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.setWebViewClient(new WebViewClient());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Mixed content and third-party cookies can only be configured on API 21 and later, so
		// older devices keep their defaults.
		if (Build.VERSION.SDK_INT >= 21) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			cookieManager.setAcceptThirdPartyCookies(mWebView, true);
		}


		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 开启database storage API功能
		webSettings.setDatabaseEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		mWebView.canGoForward();
		mWebView.canGoBack();
		// Replaces the plain client set above. Returning true after loadUrl keeps link navigation
		// inside this WebView instead of passing it to another app.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				// 页面内跳转仍在当前WebView中打开
				if (Build.VERSION.SDK_INT >= 21) {
					mWebView.loadUrl(request.getUrl().toString());
				} else {
					mWebView.loadUrl(request.toString());
				}
				return true;
			}
		});
	}

	public void setWebLoadUrl(String url) {
		Logger.e(TAG, "loadUrl =" + url);
		mWebView.loadUrl(url);
	}


	/**
	 * The comment list under the article, with the "more comments" row as its header. The adapter
	 * keeps items itself, so callers refill it and call notifyDataSetChanged.
	 */
	public void setCommentAdapter(List<NewsCommentBean.DataDao.RecordsDao> items) {
		RecyclerView commentRv = get(R.id.news_detail_comment_rv);
		commentRv.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter = new NewsCommentAdapter(getActivity(), R.layout.news_article_comment_item, items);
		adapter.addHeaderView(headView);
		commentRv.setAdapter(adapter);
	}

	public void notifyDataSetChanged() {
		// Fails if called before setCommentAdapter, since the adapter is created there.
		adapter.notifyDataSetChanged();
	}


	void setCommentFavorAndPraiseData(NewsDetailBean.DataDao itemData) {
		// setChecked changes the state without a click, so the like and favorite click handlers do
		// not fire and no request is resent.
		if (itemData.isFavor) {
			mCbFavor.setChecked(true);
		} else {
			mCbFavor.setChecked(false);
		}
		if (itemData.isPraise) {
			mCbPraise.setChecked(true);
		} else {
			mCbPraise.setChecked(false);
		}
		// Counts are shown as the checkbox labels, for example praiseNum 4 appears as "4" beside
		// the like icon.
		mCbComment.setText(String.valueOf(itemData.commentNum));
		mCbFavor.setText(String.valueOf(itemData.favorNum));
		mCbPraise.setText(String.valueOf(itemData.praiseNum));
	}

	String getInputCommentContent() {
		// Returns the trimmed text, so an input of "  hi " gives "hi", and whitespace-only input
		// gives "".
		String s = mEt.getText().toString();
		if (!TextUtils.isEmpty(s)) {
			return s.trim();
		}
		return "";
	}

	void setEditTextHint(String hint) {
		mEt.setHint(hint);
	}

	void setCommentMoreClick(View.OnClickListener Click) {
		mCommentMore.setOnClickListener(Click);
	}

	void setPraiseClick(View.OnClickListener Click) {
		mCbPraise.setOnClickListener(Click);
	}

	boolean getPraiseChecked() {
		// A CheckBox toggles before its OnClickListener runs, so inside the click handler this is
		// already the new state.
		return mCbPraise.isChecked();
	}

	void setFavorClick(View.OnClickListener Click) {
		mCbFavor.setOnClickListener(Click);
	}

	boolean getFavorChecked() {
		return mCbFavor.isChecked();
	}

	void setCommentClick(View.OnClickListener Click) {
		mCbComment.setOnClickListener(Click);
	}

	void setSendCommentClick(View.OnClickListener Click) {
		mSendCommentBtn.setOnClickListener(Click);
	}


	void setOperateClick(NewsCommentAdapter.OnOperateClickListener onOperator) {
		// Needs setCommentAdapter to have run, otherwise the adapter is still null.
		adapter.setOperateListener(onOperator);
	}

	void showSendButton(boolean isShow) {
		// Any typed text is discarded each time the bar switches.
		mEt.setText("");
		// The previous bar is detached first, because adding a view that still has a parent throws
		// an IllegalStateException.
		mFl.removeAllViews();
		if (isShow) {
			mFl.addView(btnView);
		} else {
			mFl.addView(operaView);
		}
	}
}
