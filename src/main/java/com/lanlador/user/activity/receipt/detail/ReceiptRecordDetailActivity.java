/*
 * Shows one bulletin's detail page inside a web fragment and lets the user toggle whether it is a
 * favorite. startAction puts the bulletin id, the student user ids and the starting favorite flag
 * into the intent, and onCreate reads them back. onCreate then sets the delegate's checkbox, loads
 * the page with the id and the current token in the query, and gets the ViewModel. The favorite
 * click later sends its requests through that ViewModel.
 */
package com.lanlador.user.activity.receipt.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.briviria.base.BaseActivity;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.KeyBoardUtils;
import com.example.test_webview_demo.webView.WebFragment;
import com.lanlador.user.R;

/**
 * Description: <ReceiptRecordDetailActivity><br>
 */
public class ReceiptRecordDetailActivity extends BaseActivity<ReceiptRecordDetailDelegate> {
    private static final String TAG = "ReceiptRecordDetailActivity";
    private String bulletinId;
    private String stuUserIds;

    private ReceiptRecordDetailViewModel viewModel;
    private static final int FAVOR_CODE = 0x01;
    private static final int FAVOR_CANCEL_CODE = 0x02;

    /**
     * These extra keys must match the ones read in onCreate; the bulletin id is stored under TAG's
     * value as its key.
     */
    public static void startAction(Context context, String stuUserIds, String bulletinId, boolean isFavor) {  //isFavor用于设置收藏状态
        Intent intent = new Intent(context, ReceiptRecordDetailActivity.class);
        intent.putExtra(TAG, bulletinId);
        intent.putExtra("STU_USER_ID", stuUserIds);
        intent.putExtra("IS_FAVOR", isFavor);
        context.startActivity(intent);
    }

    @Override
    protected Class<ReceiptRecordDetailDelegate> getDelegateClass() {
        return ReceiptRecordDetailDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        bulletinId = intent.getStringExtra(TAG);
        stuUserIds = intent.getStringExtra("STU_USER_ID");
        boolean isFavor = intent.getBooleanExtra("IS_FAVOR", false);
        viewDelegate.setCollectState(isFavor);
        // The bulletin id and the current user token are added to the query by plain string
        // concatenation.
        Fragment fragment = WebFragment.startAction(URLS.BULLETIN_DETAIL_WEB + "?bulltinId=" + bulletinId + "&token=" + UserHelper.getInstance().getUserToken(), null);
        replaceFragment(fragment);
        // Scoped to this activity, so the same ViewModel instance survives configuration changes.
        viewModel = ViewModelProviders.of(this).get(ReceiptRecordDetailViewModel.class);
        viewModel.getBulletinCollectLiveData().observe(this, aBoolean -> aBoolean.booleanValue());
    }

    /**
     * Adds the fragment into receipt_record_detail_fl rather than replacing what is there, and
     * records the transaction on the back stack under the fragment's toString.
     */
    private void replaceFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .addToBackStack(fragment.toString())
                .add(R.id.receipt_record_detail_fl, fragment)
                .commit();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();

        // Hides the soft keyboard, then closes the screen.
        viewDelegate.setOnClickListener(R.id.iv_top_left, view -> {
            KeyBoardUtils.hideSoftInput(ReceiptRecordDetailActivity.this);
            finish();
        });
        // The box's checked state at click time picks the request: checked sends opType 1 and
        // unchecked sends opType 2.
        viewDelegate.setOnClickListener(R.id.top_collect_cb, view -> {
            if (viewDelegate.getCollectState()) {
                viewModel.submitBulletinCollect(bulletinId, 1);
            } else {
                viewModel.submitBulletinCollect(bulletinId, 2);
            }
        });
        viewDelegate.setOnClickListener(R.id.top_share_iv, view -> {


        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish runs after super, so one back press closes the activity even when super only
        // popped the web fragment off the back stack.
        finish();
    }
}
