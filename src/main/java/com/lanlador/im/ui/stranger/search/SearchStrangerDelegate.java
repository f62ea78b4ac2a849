/*
 * Owns the search screen's views: the keyword EditText, the result RecyclerView with its adapter,
 * the clear button and a hint text. initWidget must run first, because the other methods use the
 * views it looks up. initRecyclerView must run before notifyDataSetChanged, which uses the adapter
 * it creates. The activity supplies the listeners and the result list, and the delegate renders
 * them.
 */
package com.lanlador.im.ui.stranger.search;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.view.TitleView;
import com.briviria.view.recyclerview.SimpleAdapter;
import com.briviria.view.recyclerview.ViewHolder;
import com.common.base.StatusDelegate;
import com.example.shuoim.R;
import com.lanlador.im.dao.ContactDao;

import java.util.List;

public class SearchStrangerDelegate extends StatusDelegate {

    private RecyclerView.Adapter adapter;

    private RecyclerView recyclerView;

    private EditText editText;

    @Override
    public int getRootLayoutId() {
        return R.layout.im_search_stranger_activity;
    }

    @Override
    public void initWidget() {
        recyclerView = get(R.id.search_stranger_result_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        editText = get(R.id.search_stranger_text_et);
    }

    /**
     * 初始化标题栏
     */
    void initTitleView(View.OnClickListener listener) {
        TitleView titleView = getTitleView();
        titleView.setTitleText("添加好友及群");
        titleView.addLeftIcon(R.drawable.common_back_icon, listener);
    }

    /**
     * 设置输入框Clear按钮点击事件
     */
    void setOnClearListener(View.OnClickListener listener) {
        setOnClickListener(R.id.search_stranger_clear_ib, v -> {
            // The text is cleared before the caller's listener runs, so the listener's refresh
            // sees an empty box and hides the hint.
            editText.setText("");
            listener.onClick(v);
        });
    }

    /**
     * 设置输入框内容变化监听
     */
    void setSearchView(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    /**
     * 初始化显示好友及群列表的控件
     */
    void initRecyclerView(List<ContactDao> list, RadioGroup.OnCheckedChangeListener listener) {
        // A row click passes its adapter position to the listener as the second argument, with a
        // null group.
        adapter = new SimpleAdapter<>(list, R.layout.search_stranger_recycler_item, (holder, list1, position) -> {
            ContactDao item = list1.get(position);
            holder.setText(R.id.search_stranger_item_name_tv, item.name);
            ((ViewHolder) holder).itemView.setOnClickListener(v -> listener.onCheckedChanged(null, position));
        });

        recyclerView.setAdapter(adapter);
    }

    void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        // The hint shows only when there are no items and the box has text. For example, zero
        // items with keyword "abc" shows it, but zero items with an empty box hides it.
        holder.setVisibility(R.id.search_stranger_hint_tv, (adapter.getItemCount() <= 0) && (editText.getText().length() != 0) ? View.VISIBLE : View.GONE);
    }

    String getKeyWord() {
        return ((EditText) get(R.id.search_stranger_text_et)).getText().toString().trim();
    }
}
