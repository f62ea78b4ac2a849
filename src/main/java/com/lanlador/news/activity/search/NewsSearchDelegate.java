/*
 * Owns the search screen's views: the search box, two keyword rows (hot keywords and past
 * searches) and the result list. During create the activity calls setTitle, setResultAdapter and
 * setRecords, then refreshes them as data arrives; showResults needs the adapter that
 * setResultAdapter creates. Each keyword row is rebuilt from scratch, and each chip reports its
 * own text back through OnKeywordClickListener.
 */
package com.lanlador.news.activity.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.view.TitleView;
import com.common.base.StatusDelegate;
import com.exam.shuo.commonlib.utils.TextColorUtil;
import com.google.android.flexbox.FlexboxLayout;
import com.lanlador.news.R;
import com.lanlador.news.activity.adapter.NewsContentAdapter;
import com.lanlador.news.activity.main.NewsContentDelegate;
import com.lanlador.news.dao.news.NewsContentItem;

import java.util.List;

public class NewsSearchDelegate extends StatusDelegate {

    /** Called with the keyword of a tapped hot keyword or past search. */
    interface OnKeywordClickListener {
        void onKeyword(String keyword);
    }

    private EditText mSearchEdt;
    private RecyclerView mResultRv;
    private NewsContentAdapter adapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.news_search_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // These views are looked up once after inflation; the other methods assume initWidget has
        // already run.
        mSearchEdt = get(R.id.news_search_edt);
        mResultRv = get(R.id.news_search_rv);
    }

    void setTitle(View.OnClickListener back, View.OnClickListener search) {
        TitleView titleView = getTitleView();
        titleView.setTitleText(R.string.news_search_title);
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, back);
        // The right-hand text button triggers the search listener.
        titleView.addRightText(getActivity().getString(R.string.news_search), search);
    }

    String getSearchText() {
        String text = mSearchEdt.getText().toString();
        // Returns trimmed text, so "  news " becomes "news" and blank input becomes "".
        return TextUtils.isEmpty(text) ? "" : text.trim();
    }

    void setSearchText(String text) {
        // Lets a tapped chip appear as the current term.
        mSearchEdt.setText(text);
    }

    void setResultAdapter(List<NewsContentItem> list, NewsContentDelegate.OnNewsItemClickListener listener) {
        mResultRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is given the caller's list; showResults only notifies it, so the activity
        // must refill this same list.
        adapter = new NewsContentAdapter(R.layout.news_content_item, list, listener);
        mResultRv.setAdapter(adapter);
    }

    void setHotKeywords(List<String> keywords, OnKeywordClickListener listener) {
        fillKeywords(get(R.id.news_search_hot_fl), keywords, listener);
    }

    void setRecords(List<String> records, OnKeywordClickListener listener) {
        fillKeywords(get(R.id.news_search_record_fl), records, listener);
    }

    private void fillKeywords(FlexboxLayout layout, List<String> keywords, OnKeywordClickListener listener) {
        // Old chips are removed first, so the repeated calls made after each search do not
        // duplicate them.
        layout.removeAllViews();
        for (String keyword : keywords) {
            TextView tv = TextColorUtil.creatTextView(getActivity(), keyword);
            // Each lambda captures its own keyword, so a chip reports its own text.
            tv.setOnClickListener(v -> listener.onKeyword(keyword));
            layout.addView(tv);
        }
    }

    /**
     * Shows the result list in place of the keywords; with no result, says so.
     */
    void showResults(boolean empty) {
        // The result area replaces the keyword area, and nothing in this class makes the keywords
        // visible again.
        adapter.notifyDataSetChanged();
        get(R.id.news_search_keyword_ll).setVisibility(View.GONE);
        mResultRv.setVisibility(View.VISIBLE);
        get(R.id.news_search_empty_tv).setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
