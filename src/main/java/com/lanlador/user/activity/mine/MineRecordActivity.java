/*
 * Keeps the shown records in mList and the next page number in page. onCreate asks for page 1, a
 * pull-down clears the list and asks for page 1 again, and a pull-up asks for page + 1 only when
 * the last answer said more pages follow. Subclasses observe their own LiveData and pass each
 * answer to onPage, which appends the records. An error rolls page back so the same page is asked
 * for again on the next pull-up.
 */
package com.lanlador.user.activity.mine;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import com.briviria.base.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.user.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of the user's own records (collections, comments, browse history) that pages on pull-up
 * and starts again on pull-down. Each screen asks for its pages, hands them to onPage and binds
 * its records.
 */
public abstract class MineRecordActivity<T> extends BaseActivity<MineRecordDelegate> implements OnRefreshListener, OnLoadMoreListener {

    private static final int LIMIT = 10;

    protected MineRecordViewModel viewModel;
    /**
     * The adapter holds this same list, so changes here show after notifyDataSetChanged.
     */
    private final List<T> mList = new ArrayList<>();
    private int page = 1;
    /**
     * Starts false, so a pull-up before the first page arrives just ends the load-more animation.
     */
    private boolean hasMore;

    protected abstract int getTitleRes();

    protected abstract void requestPage(int page, int limit);

    protected abstract void convert(BaseViewHolder helper, T item);

    @Override
    protected Class<MineRecordDelegate> getDelegateClass() {
        return MineRecordDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.setTitle(getTitleRes(), v -> finish());
        viewDelegate.setAdapter(new BaseQuickAdapter<T, BaseViewHolder>(R.layout.user_mine_record_item, mList) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                MineRecordActivity.this.convert(helper, item);
            }
        });
        viewModel = ViewModelProviders.of(this).get(MineRecordViewModel.class);
        viewModel.getErrorInfo().observe(this, error -> {
            ToastUtils.show(error.getMessage());
            // Both spinners are stopped, since the failed request may have come from either a
            // refresh or a load-more.
            viewDelegate.getRefreshLayout().finishRefresh();
            viewDelegate.getRefreshLayout().finishLoadMore();
            // Undoes the increment of a failed load-more: if page 3 fails, page drops to 2 and the
            // next pull-up asks for 3 again. Page 1 is never lowered.
            if (page > 1) {
                page--;
            }
        });
        // Subclasses observe their LiveData only after super.onCreate returns; a page that arrived
        // earlier is still delivered, because LiveData hands its last value to a new observer.
        requestPage(page, LIMIT);
        viewDelegate.setOnRefreshAndLoadMoreListener(this, this);
    }

    /**
     * A page arrived: its records are appended (onRefresh cleared the list first); more says
     * whether another page follows.
     */
    protected void onPage(List<T> records, boolean more) {
        hasMore = more;
        viewDelegate.getRefreshLayout().finishRefresh();
        viewDelegate.getRefreshLayout().finishLoadMore();
        // Null records (an answer without data) still stop the spinners and update hasMore, but
        // leave the list unchanged.
        if (records != null) {
            mList.addAll(records);
            viewDelegate.notifyDataSetChanged();
        }
    }

    /**
     * Fills the shared row layout: image (default head as placeholder and on error), title,
     * content line and time.
     */
    protected void bind(BaseViewHolder helper, String image, String title, String content, String time) {
        ImageLoader.load(this, image, helper.getView(R.id.mine_record_item_iv), R.mipmap.ic_head_default, R.mipmap.ic_head_default);
        helper.setText(R.id.mine_record_item_title, title);
        helper.setText(R.id.mine_record_item_content, content);
        helper.setText(R.id.mine_record_item_time, time);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The list is cleared at once, so the empty view shows until page 1 arrives.
        mList.clear();
        viewDelegate.notifyDataSetChanged();
        page = 1;
        requestPage(page, LIMIT);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (hasMore) {
            requestPage(++page, LIMIT);
        } else {
            refreshLayout.finishLoadMore();
        }
    }
}
