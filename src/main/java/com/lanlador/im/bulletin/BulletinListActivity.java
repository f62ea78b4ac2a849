/*
 * Lists the user's notices in pages, and each request sends the page number, the limit and a
 * bearer token. Returned records are appended to mList, and the delegate's adapter is refreshed.
 * Pull-to-refresh clears the list and reloads page 1, while load-more asks for current + 1 only
 * while the last reply reports more pages. Tapping a notice opens BrowserActivity on its detail
 * page with the bulletin id and the token in the query.
 */
package com.lanlador.im.bulletin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.briviria.base.BaseActivity;
import com.briviria.net.http.HttpClient;
import com.briviria.net.http.IHttpCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.shuoim.R;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.im.dao.bulletin.BulletinListBean;
import com.lanlador.user.activity.mine.MineRecordDelegate;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 通知公告: the notices sent to the user's classes (IM_BULLETIN_LIST), paged; a notice opens its
 * page.
 */
public class BulletinListActivity extends BaseActivity<MineRecordDelegate> implements OnRefreshListener, OnLoadMoreListener {

    private final List<BulletinListBean.DataDao.RecordsDao> mList = new ArrayList<>();
    /**
     * Paging state from the latest successful reply. It stays null until the first one, so
     * load-more stops immediately before then.
     */
    private BulletinListBean.DataDao mDataDao;
    private int page = 1;
    /**
     * Fixed page size; only page changes between requests.
     */
    private int limit = 10;

    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, BulletinListActivity.class));
    }

    @Override
    protected Class<MineRecordDelegate> getDelegateClass() {
        return MineRecordDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.setTitle(R.string.bulletin_list_title, v -> finish());
        BulletinAdapter adapter = new BulletinAdapter(mList);
        adapter.setOnItemClickListener((a, view, position) -> {
            BulletinListBean.DataDao.RecordsDao item = mList.get(position);
            // The token goes in the URL because BrowserActivity loads the page without any
            // Authorization header.
            BrowserActivity.startAction(this, item.bulletinTitle, URLS.BULLETIN_DETAIL_WEB + "?bulletinId="
                    + item.bulletinId + "&token=" + UserHelper.getInstance().getUserToken());
        });
        viewDelegate.setAdapter(adapter);
        viewDelegate.setOnRefreshAndLoadMoreListener(this, this);
        getBulletinList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The list is emptied before the request, so it stays empty if the reload fails.
        mList.clear();
        viewDelegate.notifyDataSetChanged();
        page = 1;
        getBulletinList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // For example, current 2 of 3 pages requests page 3, while 3 of 3 only closes the
        // load-more indicator.
        if (mDataDao != null && mDataDao.current < mDataDao.pages) {
            page = mDataDao.current + 1;
            getBulletinList();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    private void getBulletinList() {
        HttpClient.build(URLS.IM_BULLETIN_LIST).bind(this)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("page", String.valueOf(page))
                .addParam("limit", String.valueOf(limit))
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // This callback cannot tell whether refresh or load-more started the
                        // request, so it closes both indicators.
                        viewDelegate.getRefreshLayout().finishRefresh();
                        viewDelegate.getRefreshLayout().finishLoadMore();
                        BulletinListBean bean = JSONObject.parseObject(result, BulletinListBean.class);
                        // A failed business answer leaves mDataDao and the list as they were and
                        // only shows the message.
                        if (!bean.isSuccess()) {
                            ToastUtils.show(bean.message);
                            return;
                        }
                        mDataDao = bean.data;
                        if (bean.data != null && bean.data.records != null) {
                            // Records are appended, so a refresh relies on onRefresh having
                            // cleared mList first.
                            mList.addAll(bean.data.records);
                            viewDelegate.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // Finishing with false marks both actions as failed. mDataDao is
                        // untouched, so the next load-more asks for the same page again.
                        viewDelegate.getRefreshLayout().finishRefresh(0, false);
                        viewDelegate.getRefreshLayout().finishLoadMore(false);
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onProgress(long written, long total, double percent) {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * A notice: "【type】 title", its text without markup and when it takes effect.
     */
    static class BulletinAdapter extends BaseQuickAdapter<BulletinListBean.DataDao.RecordsDao, BaseViewHolder> {

        BulletinAdapter(@Nullable List<BulletinListBean.DataDao.RecordsDao> data) {
            super(R.layout.user_mine_record_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BulletinListBean.DataDao.RecordsDao item) {
            // Only the part before the first ';' is shown as the type. For example, "Exam;Notice"
            // shows 【Exam】, and an empty type leaves the title bare.
            String type = item.bulletinTypeCodeStr == null ? "" : item.bulletinTypeCodeStr.split(";")[0];
            helper.setText(R.id.mine_record_item_title, type.isEmpty() ? item.bulletinTitle : "【" + type + "】 " + item.bulletinTitle);
            // The lazy pattern removes each <...> tag on its own, so "<p>Hi</p>" becomes "Hi".
            // Entities such as &nbsp; are kept.
            helper.setText(R.id.mine_record_item_content, item.content == null ? "" : item.content.replaceAll("<.*?>", ""));
            helper.setText(R.id.mine_record_item_time, item.effectiveDt);
        }
    }
}
