/*
 * Wires the news search screen: the delegate owns the views, NewsSearchViewModel runs the
 * requests, and the activity keeps past searches in SharedPreferences as JSON. On create it
 * restores the records, observes errors, hot keywords and results, then asks for hot keywords. The
 * title button, hot keywords and past records all go through search(), which updates the records
 * before requesting. Results refill a list shared with the result adapter.
 */
package com.lanlador.news.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSON;
import com.briviria.base.BaseActivity;
import com.exam.shuo.commonlib.utils.KeyBoardUtils;
import com.exam.shuo.commonlib.utils.SharedPreferencesUtils;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.news.activity.detail.NewsDetailActivity;
import com.lanlador.news.dao.news.NewsContentItem;
import com.lanlador.news.dao.news.NewsSearchHotBean;
import com.lanlador.news.dao.news.NewsSearchRecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯搜索: hot keywords, the user's past searches and the articles found; tapping a result opens
 * the article.
 */
public class NewsSearchActivity extends BaseActivity<NewsSearchDelegate> {

    /**
     * SharedPreferences key under which the record bean is stored as JSON.
     */
    private static final String RECORD_KEY = "news_search_record";
    /** At most this many past searches are kept, newest first. */
    private static final int RECORD_MAX = 10;

    private NewsSearchViewModel viewModel;
    /**
     * The same instance is handed to the result adapter, and the observer below refills it in
     * place.
     */
    private List<NewsContentItem> resultList = new ArrayList<>();
    private NewsSearchRecordBean recordBean;

    public static void startAction(Context context) {
        context.startActivity(new Intent(context, NewsSearchActivity.class));
    }

    @Override
    protected Class<NewsSearchDelegate> getDelegateClass() {
        return NewsSearchDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The search button reads the trimmed text at the moment it is tapped.
        viewDelegate.setTitle(v -> finish(), v -> search(viewDelegate.getSearchText()));
        viewDelegate.setResultAdapter(resultList, item ->
                NewsDetailActivity.startAction(this, item.getArticleId(), item.getTitle()));

        recordBean = JSON.parseObject(SharedPreferencesUtils.getString(RECORD_KEY, null), NewsSearchRecordBean.class);
        // If nothing is stored, or the stored bean has no list, a fresh empty list is used so that
        // search() can always add to it.
        if (recordBean == null || recordBean.recordList == null) {
            recordBean = new NewsSearchRecordBean();
            recordBean.recordList = new ArrayList<>();
        }
        viewDelegate.setRecords(recordBean.recordList, this::search);

        viewModel = ViewModelProviders.of(this).get(NewsSearchViewModel.class);
        // Errors from both requests are shown as a toast of their message.
        viewModel.getErrorInfo().observe(this, e -> ToastUtils.show(e.getMessage()));
        viewModel.getHotLiveData().observe(this, data -> {
            List<String> keywords = new ArrayList<>();
            // Only the keyword strings are passed to the delegate.
            for (NewsSearchHotBean.DataDao.RecordsDao record : data.records) {
                keywords.add(record.keyword);
            }
            viewDelegate.setHotKeywords(keywords, this::search);
        });
        viewModel.getResultLiveData().observe(this, data -> {
            resultList.clear();
            // Null records count as no results, so the empty hint is shown.
            if (data.getRecords() != null) {
                resultList.addAll(data.getRecords());
            }
            viewDelegate.showResults(resultList.isEmpty());
        });
        viewModel.fetchHotKeywords();
    }

    /**
     * An empty term is refused. The term goes to the front of the past searches (once).
     */
    private void search(String keyword) {
        // getSearchText trims its input, so input of only spaces arrives as "" and is refused
        // here.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.show("请输入搜索内容");
            return;
        }
        viewDelegate.setSearchText(keyword);
        KeyBoardUtils.hideSoftInput(this);
        // Removing before inserting at 0 keeps each term once and moves a repeat to the front; for
        // example, [a,b,c] searched for b gives [b,a,c].
        recordBean.recordList.remove(keyword);
        recordBean.recordList.add(0, keyword);
        // Removing at index RECORD_MAX drops the oldest; a new term added to 10 records pushes out
        // the last one.
        while (recordBean.recordList.size() > RECORD_MAX) {
            recordBean.recordList.remove(RECORD_MAX);
        }
        // The records are saved before the request, so the term is kept even if the search fails.
        SharedPreferencesUtils.setString(RECORD_KEY, JSON.toJSONString(recordBean));
        viewDelegate.setRecords(recordBean.recordList, this::search);
        viewModel.search(keyword);
    }
}
