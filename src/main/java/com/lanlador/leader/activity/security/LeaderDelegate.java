/*
 * Owns the views of the leader home screen and exposes setters the fragment calls to fill them:
 * avatar and profile text, an attendance count, a scrolling bulletin, three grids, a news list and
 * pull-to-refresh control. Each grid setter creates its adapter on the first call, bound to the
 * list passed then, and on later calls only notifies that adapter, so callers must keep mutating
 * the same list instance. A grid's click listener can attach only once its adapter exists.
 */
package com.lanlador.leader.activity.security;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.utils.Logger;
import com.briviria.view.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.base.StatusDelegate;
import com.common.dao.SchoolDoorBean;
import com.common.widget.ScrollTextView;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.leader.R;
import com.lanlador.leader.activity.adapter.GatewayAdapter;
import com.lanlador.leader.activity.adapter.WorkAppAdapter;
import com.lanlador.leader.dao.CenterAppDetailDao;
import com.lanlador.news.activity.adapter.NewsContentAdapter;
import com.lanlador.news.activity.main.NewsContentDelegate;
import com.lanlador.news.dao.news.NewsContentItem;
import com.lanlador.zkzx.center_campus.adapter.CenterAppAdapter;
import com.lanlador.zkzx.center_campus.bean.CenterAppItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class LeaderDelegate extends StatusDelegate {

    private TitleView mTitleView;
    private RecyclerView mRvHomeCard;
    private RecyclerView mRvGateway;
    private RecyclerView mRvWorkApp;
    private RecyclerView mRvNews;
    private ScrollTextView mMarqueeText;
    private GatewayAdapter mAdapterGateway;
    private WorkAppAdapter mAdapterWorkApp;
    private SmartRefreshLayout refreshLayout;
    private CenterAppAdapter adapterCard;
    private NewsContentAdapter adapterNews;

    @Override
    public int getRootLayoutId() {
        return R.layout.leader_home_fragment;
    }

    @Override
    public void initWidget() {
        mRvHomeCard = get(R.id.teacher_home_card_rv);
        mRvGateway = get(R.id.home_door_rv);
        mRvWorkApp = get(R.id.home_work_app_rv);
        // The work-app grid gets its four-column layout once here, whereas the card and gateway
        // grids set their layout manager on every data call.
        mRvWorkApp.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRvNews = get(R.id.home_news_rv);
        refreshLayout = get(R.id.teacher_refresh_srl);
        refreshLayout.setEnableHeaderTranslationContent(true);
        refreshLayout.setEnableFooterTranslationContent(true);
        refreshLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        mMarqueeText = get(R.id.home_scroll_textView);
        mMarqueeText.setTextColor(R.color.color_333);
        mMarqueeText.setTextSize(14);
        initTitle();
    }

    private void initTitle() {
        mTitleView = getTitleView();
        mTitleView.setTitleText("首页");
        mTitleView.addLeftText("",null);
    }

    void autoRefresh() {
        refreshLayout.autoRefresh();
    }

    void setRefreshLayoutListener(OnRefreshListener l) {
        refreshLayout.setOnRefreshListener(l);
    }

    void finishRefresh(boolean success) {
        // The first argument is a 100 ms delay before the header closes; success selects which
        // finished state is shown.
        refreshLayout.finishRefresh(100,success);
    }

    void setUserHead(String url) {
        ImageView headIv = get(R.id.teacher_head_iv);
        // The default head icon serves as both placeholder and error image, and the picture is
        // cropped to a circle.
        ImageLoader.loadCircular(getActivity(), url,headIv,R.mipmap.user_default_head_icon,R.mipmap.user_default_head_icon);
    }

    void setUserName(String name) {
        TextView userNameTv = get(R.id.teacher_name_tv);
        userNameTv.setText(name);
    }

    void setDescriber(String describer) {
        TextView describeTv = get(R.id.teacher_describe_tv);
        describeTv.setText(describer);
    }

    void setCenterAppAdapter(List<CenterAppItem> datas) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        mRvHomeCard.setLayoutManager(gridLayoutManager);
        // Example: a first call with list A builds the adapter on A; a later call with list B only
        // notifies, so the grid keeps showing A's current contents and B is ignored.
        if (adapterCard == null) {
            adapterCard = new CenterAppAdapter(R.layout.leader_home_center_item, datas);
            mRvHomeCard.setAdapter(adapterCard);
        } else {
            adapterCard.notifyDataSetChanged();
        }
    }

    void setCardClickListener(BaseQuickAdapter.OnItemClickListener l) {
        // Does nothing until setCenterAppAdapter has run, so it must be called after it.
        if (adapterCard != null) {
            adapterCard.setOnItemClickListener(l);
        }
    }


    void setAdapterGateway(List<SchoolDoorBean.DataBean.RecordsBean> datas) {
        // Two columns for the gateway grid, against four for the card and work-app grids.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRvGateway.setLayoutManager(gridLayoutManager);
        if (mAdapterGateway == null) {
            mAdapterGateway = new GatewayAdapter(R.layout.teacher_home_gateway_item, datas);
            mRvGateway.setAdapter(mAdapterGateway);
        } else {
            mAdapterGateway.notifyDataSetChanged();
        }
    }

    void setGatewayOnItemClickLister(BaseQuickAdapter.OnItemClickListener l) {
        if (mAdapterGateway != null) {
            mAdapterGateway.setOnItemClickListener(l);
        }
    }

    void setAppListAdapter(List<CenterAppDetailDao.DataBean> datas) {
        if (mAdapterWorkApp == null) {
            mAdapterWorkApp = new WorkAppAdapter(R.layout.home_work_app_item,datas);
            mRvWorkApp.setAdapter(mAdapterWorkApp);
        } else {
            mAdapterWorkApp.notifyDataSetChanged();
        }
    }

    public void setWorkPlaceOnItemClick(BaseQuickAdapter.OnItemClickListener l) {
        // As with the other grids, the listener is dropped if setAppListAdapter has not run yet.
        if (mAdapterWorkApp != null) {
            mAdapterWorkApp.setOnItemClickListener(l);
        }
    }

    void setBulletinData(List<String> data) {
        // The list must be non-null because its size is read for the log; the marquee restarts
        // with the new items on each call.
        Logger.d("setBulletinData", "data size=" + data.size());
        mMarqueeText.setList(data);
        mMarqueeText.startScroll();
    }

    void setAttendCount(String attendCount) {
        TextView countTv = get(R.id.home_notice_count_tv);
        countTv.setText(attendCount);
    }

    /**
     * Called from the fragment's onDestroy to halt the marquee.
     */
    void stopScroll() {
        mMarqueeText.stopScroll();
    }

    void setNewsContentAdapter(List<NewsContentItem> datas, NewsContentDelegate.OnNewsItemClickListener l) {
        // Unlike the grid setters, a new layout manager and adapter are built on every call, so
        // each response replaces the whole news list and its click listener.
        mRvNews.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapterNews = new NewsContentAdapter(R.layout.news_content_item,datas,l);
        mRvNews.setAdapter(adapterNews);
    }
}
