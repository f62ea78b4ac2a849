/*
 * Shows the teacher's notices as a paged list fed by UserBulletinViewModel's LiveData. Each
 * reply's records are appended to mList. A refresh clears the list and asks for page 1, and
 * load-more asks for current + 1 while current is below pages. Both observers end any running
 * refresh or load-more animation. Tapping a row opens its receipt records with the notice's id and
 * title.
 */
package com.lanlador.user.activity.bulletin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briviria.base.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.user.R;
import com.lanlador.user.activity.mine.MineRecordDelegate;
import com.lanlador.user.activity.receipt.schoolyard.SchoolReceiptRecordActivity;
import com.lanlador.user.dao.BulletinListBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The teacher's notices (from the "mine" receipt row and the centre grid's bulletin tile). A notice
 * opens its receipt records.
 */
@Route(path = "/Teacher/UserBulletinActivity")
public class UserBulletinActivity extends BaseActivity<MineRecordDelegate> implements OnRefreshListener, OnLoadMoreListener {

    private UserBulletinViewModel viewModel;
    private final List<BulletinListBean.DataDao.RecordsDao> mList = new ArrayList<>();
    /**
     * The latest page reply. Its current and pages fields decide whether load-more may ask for
     * another page; it is null until the first reply.
     */
    private BulletinListBean.DataDao mDataDao;
    private int page = 1;
    /**
     * Page size sent with every request; page 1 and each later page ask for ten records.
     */
    private int limit = 10;

    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, UserBulletinActivity.class));
    }

    @Override
    protected Class<MineRecordDelegate> getDelegateClass() {
        return MineRecordDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.setTitle(R.string.mine_bulletin_title, v -> finish());
        BulletinAdapter adapter = new BulletinAdapter(mList);
        adapter.setOnItemClickListener((a, view, position) -> {
            // The tapped row is read from mList, the list the adapter was given.
            BulletinListBean.DataDao.RecordsDao item = mList.get(position);
            SchoolReceiptRecordActivity.startAction(this, item.bulletinId, item.bulletinTitle);
        });
        viewDelegate.setAdapter(adapter);
        viewModel = ViewModelProviders.of(this).get(UserBulletinViewModel.class);
        // An error may end either a refresh or a load-more, so both are finished.
        viewModel.getErrorInfo().observe(this, error -> {
            viewDelegate.getRefreshLayout().finishRefresh();
            viewDelegate.getRefreshLayout().finishLoadMore();
            ToastUtils.show(error.getMessage());
        });
        viewModel.getBulletinLiveData().observe(this, dataDao -> {
            mDataDao = dataDao;
            viewDelegate.getRefreshLayout().finishRefresh();
            viewDelegate.getRefreshLayout().finishLoadMore();
            // A reply without records still stops the animations, but leaves the list as it was.
            if (dataDao != null && dataDao.records != null) {
                mList.addAll(dataDao.records);
                viewDelegate.notifyDataSetChanged();
            }
        });
        // The observers are attached before this first request, so its reply reaches them.
        viewModel.getBulletinList(page, limit);
        viewDelegate.setOnRefreshAndLoadMoreListener(this, this);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Clearing before the request means the page-1 reply is appended to an empty list, and old
        // rows are not shown alongside it.
        mList.clear();
        viewDelegate.notifyDataSetChanged();
        page = 1;
        viewModel.getBulletinList(page, limit);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // For example, current 2 of pages 3 loads page 3. current 3 of pages 3, or no reply yet,
        // just ends the load-more animation.
        if (mDataDao != null && mDataDao.current < mDataDao.pages) {
            page = mDataDao.current + 1;
            viewModel.getBulletinList(page, limit);
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    static class BulletinAdapter extends BaseQuickAdapter<BulletinListBean.DataDao.RecordsDao, BaseViewHolder> {

        BulletinAdapter(@Nullable List<BulletinListBean.DataDao.RecordsDao> data) {
            super(R.layout.user_mine_record_item, data);
        }

        /**
         * As in the receipt records: bulletinTypeCodeStr "A;B;C" gives the title "【A】 title" and
         * the image C.
         */
        @Override
        protected void convert(BaseViewHolder helper, BulletinListBean.DataDao.RecordsDao item) {
            // Example: "通知;x;a.png" splits into three parts, giving the title "【通知】 title" and the
            // image "a.png". A null code becomes [""], so the plain title and the placeholder
            // image are shown.
            String[] bullType = item.bulletinTypeCodeStr == null ? new String[]{""} : item.bulletinTypeCodeStr.split(";");
            helper.setText(R.id.mine_record_item_title, bullType[0].length() > 0
                    ? "【" + bullType[0] + "】 " + item.bulletinTitle : item.bulletinTitle);
            // Removes HTML tags one by one, shortest match first, so "<p>Hi</p>" becomes "Hi".
            helper.setText(R.id.mine_record_item_content, item.content == null ? "" : item.content.replaceAll("<.*?>", ""));
            helper.setText(R.id.mine_record_item_time, item.effectiveDt);
            ImageView image = helper.getView(R.id.mine_record_item_iv);
            // With fewer than three parts, for example "A;B;" (whose trailing empty part
            // String.split drops), null is passed and the placeholder image is used.
            ImageLoader.load(mContext, bullType.length > 2 ? bullType[2] : null, image,
                    R.mipmap.default_head_icon, R.mipmap.default_head_icon);
        }
    }
}
