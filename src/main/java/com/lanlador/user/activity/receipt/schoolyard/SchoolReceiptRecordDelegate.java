/*
 * Builds the view of one bulletin's receipt list: a title bar with back and menu actions, a
 * SmartRefreshLayout, and a RecyclerView adapter that groups rows under their receipt time. The
 * activity must create the adapter before calling setEmptyView or notifyDataSetChanged, because
 * both use the adapter built by setReceiptRecordAdapter. The title bar methods need initWidget to
 * have run first.
 */
package com.lanlador.user.activity.receipt.schoolyard;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.view.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.base.StatusDelegate;
import com.lanlador.user.R;
import com.lanlador.user.dao.SchoolReceiptRecordBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class SchoolReceiptRecordDelegate extends StatusDelegate {
    private TitleView titleView;
    private SmartRefreshLayout mRefreshLayout;

    @Override
    public int getRootLayoutId() {
        return R.layout.user_school_receipt_record_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView = getTitleView();
        mRefreshLayout = get(R.id.user_sy_receipt_record_srl);
    }

    void setTitle(String msg) {
        titleView.setTitleText(msg);
    }

    void setBack(View.OnClickListener listener) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    /**
     * Adds a text action on the right of the title bar; its clicks go to the given listener.
     */
    void addMenu(View.OnClickListener listener){
        titleView.addRightText("通知对象", listener);
    }

    RefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    void setOnRefreshAndLoadMoreListener(OnRefreshListener refreshListener, OnLoadMoreListener loadMoreListener) {
        mRefreshLayout.setOnRefreshListener(refreshListener);
        mRefreshLayout.setOnLoadMoreListener(loadMoreListener);
    }

    private ReceiptRecordAdapter adapter;

    public void setReceiptRecordAdapter(List<SchoolReceiptRecordBean.DataDao.RecordsDao> list) {
        RecyclerView rv = get(R.id.user_sy_receipt_record_rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ReceiptRecordAdapter(R.layout.user_school_receipt_record_item, list);
        rv.setAdapter(adapter);
    }

    void setEmptyView() {
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.common_status_empty_view, null);
        adapter.setEmptyView(emptyView);
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Each row shows its receipt time only when it differs from the previous row's, which gives
     * one time heading per run of equal times.
     */
    public class ReceiptRecordAdapter extends BaseQuickAdapter<SchoolReceiptRecordBean.DataDao.RecordsDao, BaseViewHolder> {

        public ReceiptRecordAdapter(int layoutResId, @Nullable List<SchoolReceiptRecordBean.DataDao.RecordsDao> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SchoolReceiptRecordBean.DataDao.RecordsDao item) {
            if (helper.getLayoutPosition() == 0) {
                currentTime = "";
            }
            TextView timeTv = helper.getView(R.id.user_school_receipt_record_time);
            // Header views shift layout positions, so their count is subtracted to index
            // getData(); the first data row has no predecessor and always shows its time.
            int dataPos = helper.getLayoutPosition() - getHeaderLayoutCount();
            String prevTime = dataPos > 0 ? getData().get(dataPos - 1).receiptDt : null;
            // Example: times A, A, B show A on row 0, hide it on row 1 and show B on row 2. An
            // empty previous time never hides the label. Both branches set visibility because
            // recycled views keep their last state.
            if (!TextUtils.isEmpty(prevTime) && prevTime.equals(item.receiptDt)) {
                timeTv.setVisibility(View.GONE);
            } else {
                currentTime = item.receiptDt;
                timeTv.setVisibility(View.VISIBLE);
                timeTv.setText(item.receiptDt);
            }

            // Shown as the name and relationship joined by a slash.
            helper.setText(R.id.user_school_receipt_record_name, item.userName + "/" + item.relationship);
            helper.setText(R.id.user_school_receipt_record_content, item.receiptContent);
        }
    }
    private String currentTime;
}
