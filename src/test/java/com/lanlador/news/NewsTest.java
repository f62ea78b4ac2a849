/*
 * Logs in as the leader, opens the news tab and drives its columns, articles, comments and search
 * through the screens they open. Writes such as praise, favour, comment, like and reply are
 * checked both on screen and in the backend's store. newsTab waits for the first column's list
 * before any test clicks. open finds a title's text view and clicks its parent row, and collect
 * gathers every ImageButton depth first. The share and search tests pick buttons from that order.
 * The helpers count and text return 0 or read a view when the list is absent, so they can be
 * polled.
 */
package com.lanlador.news;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.common.helper.UserHelper;
import com.google.android.material.tabs.TabLayout;
import com.lanlador.news.activity.adapter.NewsCommentAdapter;
import com.lanlador.news.activity.comment.NewsCommentActivity;
import com.lanlador.news.activity.detail.NewsDetailActivity;
import com.lanlador.news.activity.main.NewsActivity;
import com.lanlador.news.activity.main.NewsListFragment;
import com.lanlador.news.activity.search.NewsSearchActivity;
import com.lanlador.news.activity.sub.NewsSubContentActivity;
import com.lanlador.news.dao.news.NewsCommentBean;
import com.lanlador.school.StandIns;
import com.lanlador.share.ShareService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * News from a leader's main page: the columns and their articles (paged, sub-columns, offline
 * copy), an article (praise, favour, comment, comment list, share), its comments (like, unlike,
 * reply) and search.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class NewsTest {

    /** The leader's news tab, once its first column's articles are in. */
    private static Activity newsTab() {
        // Tab 2 of the leader's tab host is the news page.
        Activity main = StandIns.loginAs("13800000003");
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // More than one item means the articles have arrived, not just the sub-column header.
        StandIns.waitFor(() -> count(main, R.id.news_content_rv) > 1);
        return main;
    }

    private static int count(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // A missing list or adapter counts as 0, so waitFor can poll before the screen is built.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens the article with this title from the list on show. */
    private static Activity open(Activity activity, String title) {
        View row = StandIns.withText(activity.getWindow().getDecorView(), title);
        ((View) row.getParent()).performClick();
        return StandIns.next();
    }

    @Test
    public void columnsArticlesAndTheOfflineCopy() throws Exception {
        Activity main = newsTab();
        TabLayout tabs = main.findViewById(R.id.news_tl);
        assertEquals(4, tabs.getTabCount());
        assertEquals("安全教育", tabs.getTabAt(2).getText().toString());
        // 13 is the sub-column header plus a first page of 12 articles.
        assertEquals(13, count(main, R.id.news_content_rv));    // the sub-column header and 12
        StandIns.screenshot(main, "news_list");
        RecyclerView articles = main.findViewById(R.id.news_content_rv);
        articles.scrollToPosition(12);
        // The pull only loads more once the list cannot scroll further down.
        StandIns.waitFor(() -> !articles.canScrollVertically(1));
        pullUp(main.findViewById(R.id.news_content_srl));
        // The next page adds one article, taking the count from 13 to 14.
        StandIns.waitFor(() -> count(main, R.id.news_content_rv) == 14);

        tabs.getTabAt(2).select();
        StandIns.waitFor(() -> StandIns.withText(main.getWindow().getDecorView(), "防溺水") != null
                && StandIns.withText(main.getWindow().getDecorView(), "开学安全第一课") != null);
        ((View) StandIns.withText(main.getWindow().getDecorView(), "防溺水").getParent()).performClick();
        Activity sub = StandIns.next();
        assertTrue(sub instanceof NewsSubContentActivity);
        StandIns.waitFor(() -> count(sub, R.id.news_content_rv) == 1);
        assertTrue(StandIns.viewTree(sub).contains("暑期防溺水安全提醒"));

        // offline, a new news page shows the columns it kept
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app sees itself offline, so the new page has to build its 4
        // tabs from the columns it kept earlier.
        shadowOf(network).setActiveNetworkInfo(null);
        FragmentActivity host = Robolectric.buildActivity(NewsActivity.class).setup().get();
        // commitNow adds the fragment at once, before the wait starts polling.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewsListFragment()).commitNow();
        StandIns.waitFor(() -> ((TabLayout) host.findViewById(R.id.news_tl)).getTabCount() == 4);
    }

    @Test
    public void anArticleIsPraisedFavouredCommentedAndShared() throws Exception {
        Activity main = newsTab();
        Activity first = open(main, "开学安全第一课");
        assertTrue(first instanceof NewsDetailActivity);
        // the article's comments show under it
        StandIns.waitFor(() -> count(first, R.id.news_detail_comment_rv) == 2);
        assertTrue(StandIns.viewTree(first).contains("安全教育要常抓不懈"));
        StandIns.screenshot(first, "news_detail");

        Activity detail = open(main, "关于国庆节放假安排的通知");
        CheckBox praise = detail.findViewById(R.id.news_detail_praise_cb);
        CheckBox favor = detail.findViewById(R.id.news_detail_favor_cb);
        CheckBox comments = detail.findViewById(R.id.news_detail_comment_cb);
        // The count starts at 0, and each click on praise or favour has to change it by one, as
        // shown on screen.
        StandIns.waitFor(() -> "0".equals(praise.getText().toString()));
        praise.performClick();
        StandIns.waitFor(() -> "1".equals(praise.getText().toString()));
        favor.performClick();
        StandIns.waitFor(() -> "1".equals(favor.getText().toString()));
        // Favouring adds one collection for article-3 to the store, and unfavouring removes it.
        assertEquals(1, StandIns.backend().store().where("collections", c -> "article-3".equals(c.getString("entityId"))).size());
        favor.performClick();
        StandIns.waitFor(() -> "0".equals(favor.getText().toString()));
        assertTrue(StandIns.backend().store().where("collections", c -> "article-3".equals(c.getString("entityId"))).isEmpty());

        detail.findViewById(R.id.news_detail_input_edit).performClick();
        detail.findViewById(R.id.news_detail_send_btn).performClick();
        // Sending with an empty input is refused with a toast and opens nothing.
        assertEquals("评论内容不能为空!", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.news_detail_input_edit).performClick();
        ((EditText) detail.findViewById(R.id.news_detail_input_edit)).setText("假期注意安全");
        detail.findViewById(R.id.news_detail_send_btn).performClick();
        // A sent comment opens the full comment list, and the detail's count rises to 1.
        Activity all = StandIns.next();
        assertTrue(all instanceof NewsCommentActivity);
        assertEquals("1", comments.getText().toString());
        StandIns.waitFor(() -> count(all, R.id.news_comment_rv) == 1);
        assertTrue(StandIns.viewTree(all).contains("假期注意安全"));

        // Clearing the recorded shares makes index 0 the share this click makes.
        ShareService.getShared().clear();
        View share = shareIcon(detail);
        share.performClick();
        StandIns.waitFor(() -> true);
        // the sheet's WeChat entry
        View sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.exam.shuo.commonlib.R.id.share_wechat_iv);
        sheet.performClick();
        assertEquals("wechat", ShareService.getShared().get(0).target);
        // The shared URL must point at the article-3 detail page.
        assertTrue(ShareService.getShared().get(0).url.endsWith("/newsDetail?articleId=article-3"));
    }

    /** A finger dragging the list up past its end: load more. */
    private static void pullUp(View layout) {
        long now = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // On a 1000 px layout the finger goes down at 900 and moves up 40 px at a time, 20 moves
        // from 900 to 140, before the up at 100.
        float bottom = layout.getHeight() * 0.9f;
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bottom, 0));
        for (float y = bottom; y > layout.getHeight() * 0.1f; y -= 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, layout.getHeight() * 0.1f, 0));
    }

    /** The share icon: the title bar's right button. */
    private static View shareIcon(Activity detail) {
        ArrayList<View> buttons = new ArrayList<>();
        collect(detail.getWindow().getDecorView(), buttons);
        // The share icon is taken as the last ImageButton in depth-first order.
        return buttons.get(buttons.size() - 1);
    }

    private static void collect(View view, java.util.List<View> buttons) {
        if (view instanceof android.widget.ImageButton) {
            buttons.add(view);
        }
        // Depth-first recursion: a group's own buttons come before those of its children.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), buttons);
            }
        }
    }

    @Test
    public void commentsAreLikedUnlikedAndAnswered() throws Exception {
        Activity main = newsTab();
        Activity detail = open(main, "我校举行秋季运动会");
        StandIns.waitFor(() -> count(detail, R.id.news_detail_comment_rv) == 2);
        detail.findViewById(R.id.news_detail_comment_more).performClick();
        Activity all = StandIns.next();
        StandIns.waitFor(() -> count(all, R.id.news_comment_rv) == 1);
        RecyclerView list = all.findViewById(R.id.news_comment_rv);
        CheckBox like = list.getChildAt(0).findViewById(R.id.news_comment_item_like);
        NewsCommentBean.DataDao.RecordsDao item = ((NewsCommentAdapter) list.getAdapter()).getData().get(0);
        like.performClick();
        // Liking sets isPraise on the adapter's record and adds one praise for r-2; the second
        // click must undo both.
        StandIns.waitFor(() -> item.isPraise && StandIns.backend().store().where("praises", p -> "r-2".equals(p.getString("entityId"))).size() == 1);
        like.performClick();
        StandIns.waitFor(() -> !item.isPraise && StandIns.backend().store().where("praises", p -> "r-2".equals(p.getString("entityId"))).isEmpty());

        // The reply button on the first comment sets the reply's parent, checked as r-2 in the
        // stored comment.
        list.getChildAt(0).findViewById(R.id.news_comment_item_comment).performClick();
        ((EditText) all.findViewById(R.id.news_comment_input_edt)).setText("一起加油");
        all.findViewById(R.id.news_comment_input_submit_btn).performClick();
        StandIns.waitFor(() -> StandIns.backend().store().find("comments", "content", "一起加油") != null);
        assertEquals("r-2", StandIns.backend().store().find("comments", "content", "一起加油").getString("parentId"));
        ((SmartRefreshLayout) all.findViewById(R.id.news_comment_srl)).autoRefresh();
        StandIns.waitFor(() -> count(all, R.id.news_comment_rv) == 2);
        assertTrue(StandIns.viewTree(all).contains("@张校长"));
        StandIns.screenshot(all, "news_comments");

        // a refresh that the server turns down (the session has run out) still ends
        UserHelper.getInstance().setUserToken("expired");
        SmartRefreshLayout refresh = all.findViewById(R.id.news_comment_srl);
        refresh.autoRefresh();
        StandIns.waitFor(() -> !refresh.isRefreshing());
    }

    @Test
    public void searchFindsArticlesByATerm() throws Exception {
        Activity main = newsTab();
        ArrayList<View> buttons = new ArrayList<>();
        collect(main.getWindow().getDecorView(), buttons);
        // Every shown ImageButton on the news tab is clicked, and the next activity must be the
        // search screen.
        for (View button : buttons) {
            if (button.isShown()) {
                button.performClick();
            }
        }
        Activity search = StandIns.next();
        assertTrue(search instanceof NewsSearchActivity);
        // The term 运动会 has to be on show before the search button is pressed with an empty input.
        StandIns.waitFor(() -> StandIns.withText(search.getWindow().getDecorView(), "运动会") != null);
        StandIns.withText(search.getWindow().getDecorView(), "搜索").performClick();
        // An empty search is refused with a toast.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        StandIns.withText(search.getWindow().getDecorView(), "安全").performClick();
        // Tapping 安全 has to find 3 articles.
        StandIns.waitFor(() -> count(search, R.id.news_search_rv) == 3);
        StandIns.screenshot(search, "news_search");
        assertTrue(open(search, "暑期防溺水安全提醒") instanceof NewsDetailActivity);
        // Opening a result must leave the search screen open behind the article.
        assertFalse(search.isFinishing());
    }
}
