/*
 * Wraps the view of the dynamic condition screen. It looks up the refresh layout, the list and the
 * bottom comment input bar from the layout, and attaches a DynamicAdapter to the list. It exposes
 * narrow methods so the owning code can feed paged data, register click, update and refresh
 * listeners, and read, hint or clear the comment text. initWidget must run before any other
 * method, because every other method dereferences a field that only initWidget assigns.
 */
package com.lanlador.teacher.dynamic;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.base.BaseDelegate;
import com.lanlador.db.dynamicCondition.entity.DynamicCondition;
import com.lanlador.teacher.R;
import com.lanlador.teacher.dynamic.adapter.DynamicAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class DynamicConditionFragmentDelegate extends BaseDelegate {
    private SmartRefreshLayout mSrl;
    private RecyclerView mRecyclerView;
    private LinearLayout mInputLayout;
    private EditText mInputEdit;
    /**
     * The single adapter instance built in initWidget; listener setters and submitList all forward
     * to it, so they only take effect after initWidget.
     */
    private DynamicAdapter adapterBack;

    @Override
    public int getRootLayoutId() {
        return R.layout.dynamic_condition_fragment;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mSrl = get(R.id.dynamic_condition_srl);
        mRecyclerView = get(R.id.dynamic_condition_rv);
        mInputLayout = get(R.id.dynamic_bottom_layout);
        mInputEdit = get(R.id.dynamic_comment_input_edt);


        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the hosting activity's support fragment manager, not a child manager of
        // any fragment.
        adapterBack = new DynamicAdapter(getActivity(), getActivity().getSupportFragmentManager());
        mRecyclerView.setAdapter(adapterBack);
    }

    void setInputEditHint(String hintStr) {
        mInputEdit.setHint(hintStr);
    }

    void setClearInputEdit() {
        mInputEdit.setText("");
    }

    /**
     * Returns the raw typed text with no trimming, so an empty box yields an empty string, not
     * null.
     */
    String getInputContent() {
        return mInputEdit.getText().toString();
    }

    /**
     * 设置点击效果
     */
    void setOperationClickListener(final DynamicAdapter.OnOperationClickListener listener) {
        adapterBack.setOperationClickListener(listener);
    }

    /**
     * 设置适配器更新监听
     */
    void setAdapterUpdateListener(final DynamicAdapter.OnAdapterUpdateListener listener) {
        adapterBack.setAdapterUpdateListener(listener);
    }

    void setRefreshListener(OnRefreshListener listener) {
        mSrl.setOnRefreshListener(listener);
    }

    /**
     * Exposes the refresh layout itself, so callers can drive its state directly beyond the
     * refresh listener.
     */
    SmartRefreshLayout getSmart() {
        return mSrl;
    }

    /**
     * The PagedList normally comes from the view model's paged LiveData; each new list replaces
     * what the adapter showed before.
     */
    void submitList(PagedList<DynamicCondition> dynamicConditions) {
        adapterBack.submitList(dynamicConditions);
    }


    /**
     * 显示或隐藏评论输入框
     */
    void showInputLayout(boolean show) {
        if (show) {
            mInputLayout.setVisibility(View.VISIBLE);
            // Focusability is switched on before requestFocus, since Android ignores a focus
            // request on a view that is not focusable. Hiding only collapses the bar with GONE and
            // leaves the typed text and focus flags as they are.
            mInputEdit.setFocusable(true);
            mInputEdit.setFocusableInTouchMode(true);
            mInputEdit.setCursorVisible(true);
            mInputEdit.requestFocus();
        } else {
            mInputLayout.setVisibility(View.GONE);
        }

    }
}
