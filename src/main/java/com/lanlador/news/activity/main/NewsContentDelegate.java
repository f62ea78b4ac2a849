/*
 * Holds the views of one news column page: a SmartRefreshLayout around a vertical article list,
 * plus a separately inflated header that holds a five-column grid of sub-categories. After
 * initWidget has run, the owner calls setNewsContentAdapter and setClassifyAdapter, and only then
 * setItemClassifyClickListener, which needs the classify adapter to exist. The fragment changes
 * the lists it passed in place and then asks the delegate to redraw.
 */
package com.lanlador.news.activity.main;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.base.BaseDelegate;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.news.R;
import com.lanlador.news.activity.adapter.NewsContentAdapter;
import com.lanlador.news.dao.news.NewsClassifyItem;
import com.lanlador.news.dao.news.NewsContentItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class NewsContentDelegate extends BaseDelegate {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRvContent;
    private ClassifyAdapter adapterClassify;
    private NewsContentAdapter adapterContent;
    private View headView;
    private RecyclerView mRvClassify;


    @Override
    public int getRootLayoutId() {
        return R.layout.news_content_fragment;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        mRefreshLayout = (SmartRefreshLayout) get(R.id.news_content_srl);
        mRvContent = (RecyclerView) get(R.id.news_content_rv);

        mRefreshLayout.getLayout();
        // Inflated with a null parent, so the header's root layout params are not resolved against
        // a parent. setNewsContentAdapter attaches it to the article list as its header.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.news_classify_popup,null);
        mRvClassify =(RecyclerView) headView.findViewById(R.id.news_classify_popup_rv);

    }



    public SmartRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    /**
     * Both listeners go on the one refresh layout. The parameter named viewModel receives
     * pull-to-refresh, and the one named fragment receives load-more.
     */
    public void setOnRefreshAndLoadMoreListener(OnRefreshListener viewModel, OnLoadMoreListener fragment) {
        mRefreshLayout.setOnRefreshListener(viewModel);
        mRefreshLayout.setOnLoadMoreListener(fragment);
    }


    /**
     * The grid is hidden when the list is null or empty. An adapter is still created, so
     * setItemClassifyClickListener always has one to attach to. Each call rebuilds both the layout
     * manager and the adapter.
     */
    void setClassifyAdapter(List<NewsClassifyItem> newsClassifyList){
        if (newsClassifyList != null && newsClassifyList.size() > 0) {
            mRvClassify.setVisibility(View.VISIBLE);
        } else {
            mRvClassify.setVisibility(View.GONE);
        }
        // Five items per row, so seven sub-categories fill one row of five and a second row of
        // two.
        mRvClassify.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        adapterClassify = new ClassifyAdapter(R.layout.news_classify_popup_item, newsClassifyList);
        mRvClassify.setAdapter(adapterClassify);
    }

    /**
     * Redraws only the classify grid, and does nothing until setClassifyAdapter has created its
     * adapter.
     */
    void setRefreshLayout(){
        if(adapterClassify!=null) {
            adapterClassify.notifyDataSetChanged();
        }

    }

    /**
     * Each call builds a new content adapter. The header is added after setAdapter, and it places
     * the sub-category grid above the first article.
     */
    void setNewsContentAdapter(List<NewsContentItem> newsContentList,OnNewsItemClickListener onNewsItemClickListener){
        mRvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapterContent = new NewsContentAdapter(R.layout.news_content_item, newsContentList,onNewsItemClickListener);
        mRvContent.setAdapter(adapterContent);
        adapterContent.addHeaderView(headView);
    }

    /**
     * setClassifyAdapter must run first, otherwise adapterClassify is null.
     */
    void setItemClassifyClickListener(BaseQuickAdapter.OnItemClickListener itemClick){
        adapterClassify.setOnItemClickListener(itemClick);
    }

    /**
     * setNewsContentAdapter must run first. A full notify also rebinds the header row.
     */
    void setAdapterNotifyDataSetChanged(){
        adapterContent.notifyDataSetChanged();
    }


    public class ClassifyAdapter extends BaseQuickAdapter<NewsClassifyItem, BaseViewHolder> {

        public ClassifyAdapter(int layoutResId, @Nullable List<NewsClassifyItem> data) {
            super(layoutResId, data);
        }

        /**
         * A selected item gets the highlight drawable, and any other item has its background
         * cleared. The clearing matters because a recycled row would otherwise keep the highlight
         * from its previous item.
         */
        @Override
        protected void convert(BaseViewHolder helper, NewsClassifyItem item) {

            LinearLayout layout = (LinearLayout) helper.getView(R.id.news_classify_popup_layout);

            if (item.isSelect()) {
                layout.setBackground(getActivity().getResources().getDrawable(R.drawable.news_class_select_bg));
            } else {
                layout.setBackground(null);
            }

            ((TextView) helper.getView(R.id.news_classify_popup_item_tv)).setText(item.getColumnName());
            ImageView imageView= helper.getView(R.id.news_classify_popup_item_iv);
            ImageLoader.loadCircular(getActivity(),item.getImagePath(),imageView,R.mipmap.default_head_icon,R.mipmap.default_head_icon);
        }
    }

    /**
     * Passed through to NewsContentAdapter. The fragment's implementation opens the detail screen
     * for the article that was tapped.
     */
    public interface OnNewsItemClickListener{
        void onClick(NewsContentItem item);
    }

}
