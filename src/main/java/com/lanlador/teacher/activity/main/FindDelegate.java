/*
 * Renders the 发现 tab as a title bar with a search icon and a vertical list whose rows show an
 * icon, name and description from each FindItemBean. initWidget binds the views. setFindAdapter
 * must be called before setFindItemClickListener, since the listener is only attached to an
 * existing adapter.
 */
package com.lanlador.teacher.activity.main;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.view.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.base.StatusDelegate;
import com.exam.shuo.commonlib.R;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.teacher.dao.find.FindItemBean;

import java.util.List;

public class FindDelegate extends StatusDelegate {

    private TitleView mTitleView;

    private RecyclerView mRecyclerView;
    private FindAdapter mAdapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.find_layout;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mTitleView = getTitleView();
        mTitleView.setTitleText("发现");
        mTitleView.addRightIcon(R.mipmap.search_wihte_ic, null);

        mRecyclerView = get(R.id.find_rv);
    }

    public void setFindAdapter(List<FindItemBean> list) {
        // A new layout manager and adapter are installed on each call, replacing any earlier
        // adapter together with its click listener.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new FindAdapter(R.layout.find_item, list);

        mRecyclerView.setAdapter(mAdapter);
    }

    public void setFindItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        // Before setFindAdapter has run this is a no-op, so the listener is dropped rather than
        // kept for later.
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(listener);
        }
    }

    public static class FindAdapter extends BaseQuickAdapter<FindItemBean, BaseViewHolder> {

        public FindAdapter(int layoutResId, @Nullable List<FindItemBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FindItemBean item) {
            ImageView imageView = helper.getView(R.id.find_image);
            TextView contentTv = helper.getView(R.id.find_content_tv);
            TextView nameTv = helper.getView(R.id.find_name_tv);

            // The same default_head_icon resource fills both fallback arguments.
            ImageLoader.load(helper.itemView.getContext(), item.drawable, imageView,
                    R.mipmap.default_head_icon, R.mipmap.default_head_icon);
            nameTv.setText(item.name);
            contentTv.setText(item.content);
        }
    }
}
