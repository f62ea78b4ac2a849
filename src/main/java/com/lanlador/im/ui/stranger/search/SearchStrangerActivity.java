/*
 * Lets the user search for friends and groups by keyword and opens a detail screen for a tapped
 * result. The search button calls search, which shows a progress dialog and asks
 * SearchStrangerViewModel to fetch. The view model's contacts and error LiveData, observed in
 * onCreate, route back to handleSuccess or handleFailure, and both dismiss the dialog. Every
 * change to the shared list is followed by the delegate's notifyDataSetChanged.
 */
package com.lanlador.im.ui.stranger.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProviders;

import com.briviria.base.BaseActivity;
import com.common.business.BusinessException;
import com.common.dialog.DialogUtils;
import com.common.listener.SimpleTextWatcher;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.shuoim.R;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.ui.stranger.detail.friend.StrangeFriendDetailActivity;
import com.lanlador.im.ui.stranger.detail.group.StrangeGroupDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchStrangerActivity extends BaseActivity<SearchStrangerDelegate> {

    private SearchStrangerViewModel viewModel;

    private DialogUtils dialogUtils;

    /**
     * Backing list handed to the adapter in initRecyclerView. It is cleared and refilled in place,
     * never replaced, so the adapter always sees the current results.
     */
    private List<ContactDao> list = new ArrayList<>();

    public static void startAction(Context context) {
        Intent intent = new Intent(context, SearchStrangerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected Class<SearchStrangerDelegate> getDelegateClass() {
        return SearchStrangerDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(SearchStrangerViewModel.class);
        viewModel.getContacts().observe(this, this::handleSuccess);
        viewModel.getErrorInfo().observe(this, this::handleFailure);

        dialogUtils = new DialogUtils();
    }

    @Override
    protected void bindEvenListener() {
        viewDelegate.initTitleView(v -> finish());
        viewDelegate.initRecyclerView(list, (view, position) -> showContactDetail(position));
        viewDelegate.setOnClickListener(R.id.search_contact_commit_tv, v -> search());
        viewDelegate.setOnClearListener(view -> {
            list.clear();
            viewDelegate.notifyDataSetChanged();
        });
        viewDelegate.setSearchView(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the input by typing clears the results too, the same as pressing the
                // clear button.
                if (s == null || s.length() == 0) {
                    list.clear();
                    viewDelegate.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 搜索请求
     */
    private void search() {
        String term = viewDelegate.getKeyWord();
        // Blank or whitespace-only input never reaches the network, because getKeyWord trims the
        // text.
        if (TextUtils.isEmpty(term)) {
            ToastUtils.show("请输入搜索内容！");
            return;
        }
        dialogUtils.showProgress(this);
        viewModel.fetchContacts(term);
    }

    /**
     * 失败回调
     */
    private void handleFailure(Throwable throwable) {
        throwable.printStackTrace();
        dialogUtils.dismissProgress();
        // Only a BusinessException's message, such as the view model's malformed-response error,
        // is shown to the user. Any other error gets a generic network failure message.
        ToastUtils.show(throwable instanceof BusinessException ? ((BusinessException) throwable).getMessage() : "网络访问失败！");
    }

    /**
     * 成功回调
     */
    private void handleSuccess(List<ContactDao> result) {
        dialogUtils.dismissProgress();
        list.clear();
        // A null or empty result leaves the list empty. The delegate then shows its no-results
        // hint if the search box has text.
        if (result != null && !result.isEmpty()) {
            list.addAll(result);
        }
        viewDelegate.showContentView();
        viewDelegate.notifyDataSetChanged();
    }

    /**
     * 好友或群详情页面
     */
    private void showContactDetail(int position) {
        ContactDao item = list.get(position);
        // Type 0 opens the friend detail and type 1 the group detail; any other value opens
        // nothing.
        if (item.type == 0) {
            StrangeFriendDetailActivity.startAction(this, item);
        } else if (item.type == 1) {
            StrangeGroupDetailActivity.startAction(this, item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
