/*
 * Builds and drives the receipt record list view: the title bar, the SmartRefreshLayout and a
 * RecyclerView whose BaseQuickAdapter draws each record. The activity configures it through
 * package-level setters. setReceiptRecordAdapter must run before setEmptyView and
 * notifyDataSetChanged, because both use the adapter it creates. Row taps reach the activity
 * through the OnItemClickListener stored by setItemClick.
 */
package com.lanlador.user.activity.receipt.parent;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.view.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.base.StatusDelegate;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.exam.shuo.commonlib.utils.KeyBoardUtils;
import com.lanlador.user.R;
import com.lanlador.user.dao.ReceiptRecordBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class ParentReceiptRecordDelegate extends StatusDelegate {
    private TitleView titleView;
    private SmartRefreshLayout mRefreshLayout;

    @Override
    public int getRootLayoutId() {
        return R.layout.user_receipt_record_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView = getTitleView();
        titleView.setTitleText(R.string.user_receipt_record_title);
        mRefreshLayout = get(R.id.receipt_record_srl);

    }

    /**
     * Uses titleView, so it must be called after initWidget has assigned it.
     */
    void setTitle(View.OnClickListener listener) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    /**
     * Exposed so the activity can end the refresh and load-more animations when data comes back.
     */
    RefreshLayout getRefreshLayout(){
        return mRefreshLayout;
    }
    void setOnRefreshAndLoadMoreListener(OnRefreshListener refreshListener, OnLoadMoreListener loadMoreListener){
        mRefreshLayout.setOnRefreshListener(refreshListener);
        mRefreshLayout.setOnLoadMoreListener(loadMoreListener);
    }

    private ReceiptRecordAdapter adapter;
    /**
     * The adapter is given the activity's list, which the activity then fills and signals through
     * notifyDataSetChanged.
     */
    public void setReceiptRecordAdapter(List<ReceiptRecordBean.DataDao.RecordsDao> list) {
        RecyclerView rv = get(R.id.receipt_record_rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ReceiptRecordAdapter(R.layout.user_receipt_record_item, list);
        rv.setAdapter(adapter);
    }
    void setEmptyView(){
        // The adapter shows this view while its list is empty.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.common_status_empty_view, null);
        adapter.setEmptyView(emptyView);
    }

    void setItemClick(OnItemClickListener listener){
        this.listener = listener;
    }

    public void notifyDataSetChanged(){
        adapter.notifyDataSetChanged();
    }
    /**
     * Binds one record per row. bulletinTypeCodeStr is split on semicolons: field 0 becomes the
     * bracketed label before the title, and field 2, when present, is the head image source.
     */
    public class ReceiptRecordAdapter extends BaseQuickAdapter<ReceiptRecordBean.DataDao.RecordsDao, BaseViewHolder> {

        public ReceiptRecordAdapter(int layoutResId, @Nullable List<ReceiptRecordBean.DataDao.RecordsDao> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ReceiptRecordBean.DataDao.RecordsDao item) {
            TextView timeTv =  helper.getView(R.id.receipt_record_item_time);
            timeTv.setText(item.effectiveDt);
            // Example: "A;B;C" gives the label 【A】 and the image source C, while "A" alone gives
            // the label and the default head icon.
            String[] bullType = item.bulletinTypeCodeStr.split(";");
            // When the first field is empty, the title is shown without a label.
            if(null != bullType && bullType[0].length()>0)
                helper.setText(R.id.receipt_record_item_title, "【"+bullType[0]+"】" +" "+ item.bulletinTitle);
            else
                helper.setText(R.id.receipt_record_item_title, item.bulletinTitle);
            // The non-greedy pattern removes each tag on its own, so "<p>Hi</p>" becomes "Hi" and
            // the whole string is not erased.
            helper.setText(R.id.receipt_record_item_content, item.content.replaceAll("<.*?>",""));
            helper.setText(R.id.receipt_record_item_comment, item.bulletinUserReceiptVO.receiptContent);
            helper.setText(R.id.receipt_record_item_comment_time, item.bulletinUserReceiptVO.receiptDt);
            ImageView headImage =  helper.getView(R.id.receipt_record_item_head);
            // Fewer than three fields means there is no image source, so the default icon is set;
            // setting it explicitly also keeps a recycled row from showing an earlier image.
            if(null != bullType && bullType.length> 2)
                ImageLoader.load(getActivity(), bullType[2],headImage,R.mipmap.default_head_icon, R.mipmap.default_head_icon);
            else
                headImage.setImageResource(R.mipmap.default_head_icon);
            // The listener is read at click time, not at bind time, so setItemClick may run after
            // the adapter is created; the soft keyboard is hidden after the callback.
            helper.getView(R.id.receipt_record_item_llt).setOnClickListener(view ->{
                if(null != listener) {
                    listener.onItemClick(item);
                    KeyBoardUtils.hideSoftInput(getActivity());
                }
            });
        }
    }
    /**
     * Set through setItemClick; while it is null, row clicks do nothing.
     */
    private OnItemClickListener listener;
    public interface OnItemClickListener{
        void onItemClick(ReceiptRecordBean.DataDao.RecordsDao item);
    }
}
