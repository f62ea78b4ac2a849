/*
 * Lists the receipts submitted for one bulletin under a title built from the hasReceiptNum and
 * shouldReceiptNum counts, and opens two web pages about the bulletin. The bulletin id and title
 * come from the launching Intent and the class id from UserHelper. onCreate observes three
 * LiveData streams of ReceiptRecordViewModel (errors, counts and record pages), then issues the
 * first requests. Refresh empties the list at once and reloads page 1. Load-more asks for the page
 * after the last delivered one.
 */
package com.lanlador.user.activity.receipt.schoolyard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import com.briviria.base.BaseActivity;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.StringUtils;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.user.R;
import com.lanlador.user.activity.receipt.ReceiptRecordViewModel;
import com.lanlador.user.dao.SchoolReceiptRecordBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 回执记录列表
 */
public class SchoolReceiptRecordActivity extends BaseActivity<SchoolReceiptRecordDelegate> implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Also used as the Intent extra key for the bulletin id, so startAction and onCreate must use
     * the same key.
     */
    public static final String TAG = "SchoolReceiptRecordActivity";
    private   String bulletinTitle ;
    public static void startAction(Context context, String bulletinId, String bulletinTitle) {
        Intent intent = new Intent(context, SchoolReceiptRecordActivity.class);
        intent.putExtra(TAG, bulletinId);
        intent.putExtra("BULLETIN_TITLE", bulletinTitle);
        context.startActivity(intent);
    }

    @Override
    protected Class<SchoolReceiptRecordDelegate> getDelegateClass() {
        return SchoolReceiptRecordDelegate.class;
    }

    private ReceiptRecordViewModel viewModel;
    private String mBulletinId, mClassId;
    private int page = 1;
    private int limit = 10;
    /**
     * Shared with the adapter: the record observer appends rows, and only onRefresh removes them.
     */
    private List<SchoolReceiptRecordBean.DataDao.RecordsDao> recordList = new ArrayList<>();
    private SchoolReceiptRecordBean.DataDao mDataDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBulletinId = getIntent().getStringExtra(TAG);
        bulletinTitle = getIntent().getStringExtra("BULLETIN_TITLE");
        mClassId = UserHelper.getInstance().getClassId();
        viewDelegate.setBack(v -> finish());
        viewDelegate.setReceiptRecordAdapter(recordList);
        viewDelegate.setEmptyView();

        viewModel = ViewModelProviders.of(this).get(ReceiptRecordViewModel.class);
        // On failure both the refresh and load-more animations are stopped so the list does not
        // stay in a loading state, and the message is shown as a toast.
        viewModel.getErrorInfo().observe(this, error -> {
            viewDelegate.getRefreshLayout().finishLoadMore();
            viewDelegate.getRefreshLayout().finishRefresh();
            ToastUtils.show(error.getMessage());
        });
        viewModel.getSchoolReceiotNumberLiveData().observe(this, bean -> {
            if (bean != null) {
                viewDelegate.setTitle("已回执" + bean.hasReceiptNum + "/总数" + bean.shouldReceiptNum);
            }
        });
        viewModel.getSchoolRecordLiveData().observe(this, dataDao -> {
            mDataDao = dataDao;
            // Animations stop on every delivery, even a null one. Records are always appended,
            // which relies on onRefresh having already emptied the list before page 1.
            viewDelegate.getRefreshLayout().finishLoadMore();
            viewDelegate.getRefreshLayout().finishRefresh();
            if (null != dataDao && null != dataDao.records) {
                recordList.addAll(mDataDao.records);
                viewDelegate.notifyDataSetChanged();
            }
        });

        // Without a bulletin id no list request is made and the empty view stays; the count
        // request also needs a class id.
        if (!TextUtils.isEmpty(mBulletinId)) {
            viewModel.getSchoolBulletinReceiptList(mBulletinId, page, limit);
        }
        if (!TextUtils.isEmpty(mClassId) && !TextUtils.isEmpty(mBulletinId)) {
            viewModel.getSchoolReceiptNumber(mClassId, mBulletinId);
        }

        viewDelegate.setOnRefreshAndLoadMoreListener(this, this);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(R.id.user_sy_receipt_record_btn, v -> {
            if (!TextUtils.isEmpty(mBulletinId)) {
                // The bulletin id and user token are sent as query parameters of the detail web
                // page.
                String url = URLS.BULLETIN_DETAIL_WEB +"?bulltinId="+mBulletinId+"&token=" + UserHelper.getInstance().getUserToken();
                BrowserActivity.startAction(SchoolReceiptRecordActivity.this, R.string.user_receipt_record_title, url);
            }
        });

        viewDelegate.addMenu(v ->{
            if(!StringUtils.isEmpty(mBulletinId))
            {
                String bulletinId = mBulletinId;
                // Only the title is URL-encoded, since it is free text; the ids and the token are
                // appended as they are.
                String title = Uri.encode(bulletinTitle);
                String userId = UserHelper.getInstance().getUserId();
                String token = UserHelper.getInstance().getUserToken();

                BrowserActivity.startAction(SchoolReceiptRecordActivity.this, bulletinTitle,
                        URLS.BULLETIN_USER_WEB+"?bulletinId="+bulletinId+"&bulletinTitle="+title+"&userId="+userId+"&token="+token );
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The observer never clears, so the list is emptied here before page 1 is requested;
        // otherwise the refreshed rows would be appended after the old ones.
        recordList.clear();
        viewDelegate.notifyDataSetChanged();
        page = 1;
        viewModel.getSchoolBulletinReceiptList(mBulletinId, page, limit);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if(null == mDataDao){
            return;
        }
        // Example: current 1 and total 3 request page 2; when current equals total, nothing is
        // requested and the load-more animation is finished.
        if(mDataDao.current < mDataDao.total) {
            page = mDataDao.current+1;
            viewModel.getSchoolBulletinReceiptList(mBulletinId, page, limit);
        } else
            viewDelegate.getRefreshLayout().finishLoadMore();
    }
}
