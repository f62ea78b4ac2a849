/*
 * View layer of the teacher home page: a pull-to-refresh container with a header (head image,
 * name, description), grids of center apps, gateways and work apps, a scrolling bulletin line, an
 * attendance count and a news list. initWidget binds the views and the title. The caller then
 * feeds data through the setters and receives clicks and refreshes through the listener setters.
 * The three grid adapters are created on the first data call and only refreshed afterwards. Each
 * grid click setter does nothing until its adapter exists.
 */
package com.lanlador.teacher.activity.security;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.lanlador.news.activity.adapter.NewsContentAdapter;
import com.lanlador.news.activity.main.NewsContentDelegate;
import com.lanlador.news.dao.news.NewsContentItem;
import com.lanlador.teacher.R;
import com.lanlador.teacher.activity.adapter.GatewayAdapter;
import com.lanlador.teacher.activity.adapter.WorkAppAdapter;
import com.lanlador.teacher.dao.CenterAppDetailDao;
import com.lanlador.zkzx.center_campus.adapter.CenterAppAdapter;
import com.lanlador.zkzx.center_campus.bean.CenterAppItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 教师平安校园(首页)
 */
public class TeacherDelegate extends StatusDelegate {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView mRvHomeCard;
    private RecyclerView mRvGateway;
    private GatewayAdapter mAdapterGateway;
    private CenterAppAdapter adapterCard;
    private WorkAppAdapter mAdapterWorkApp;
    private ScrollTextView mMarqueeText;
    private RecyclerView mRvWorkApp;
    private RecyclerView mRvNews;
    private NewsContentAdapter adapterNews;
    private TitleView mTitleView;

    @Override
    public int getRootLayoutId() {
        return R.layout.teacher_home_fragment;
    }

    @Override
    public void initWidget() {
        mRvHomeCard = get(R.id.teacher_home_card_rv);
        mRvGateway = get(R.id.home_door_rv);
        mRvWorkApp = get(R.id.home_work_app_rv);
        // Only this grid gets its layout manager once, here; the card and gateway grids get a new
        // one on every data call.
        mRvWorkApp.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRvNews = get(R.id.home_news_rv);

        refreshLayout = get(R.id.teacher_refresh_srl);
        refreshLayout.setEnableHeaderTranslationContent(true);
        refreshLayout.setEnableFooterTranslationContent(true);
        // -1 is MATCH_PARENT, so the refresh layout fills its parent in both directions.
        refreshLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));

        mMarqueeText = get(R.id.home_scroll_textView);
        mMarqueeText.setTextColor(R.color.color_333);
        mMarqueeText.setTextSize(14);

        initTitle();
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        mTitleView = getTitleView();
        mTitleView.setTitleText("首页");
        mTitleView.addLeftText("", null);
    }

    /**
     * 设置右侧扫一扫图标点击
     */
    void setRightImageListener(View.OnClickListener listener) {
        mTitleView.addRightIcon(R.mipmap.safe_saoma, listener);
    }

    /**
     * 自动刷新
     */
    void autoRefresh() {
        refreshLayout.autoRefresh();
    }

    /**
     * 设置刷新事件监听器
     */
    void setRefreshLayoutListener(OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
    }

    /**
     * 结束刷新
     */
    void finishRefresh(boolean b) {
        // Finishes after a 100 ms delay; b tells the layout whether the refresh succeeded.
        refreshLayout.finishRefresh(100, b);
    }

    /**
     * 设置用户头像
     */
    void setUserHead(String heaUrl) {
        ImageView mHeadIv = get(R.id.teacher_head_iv);
        // Loaded as a circular image, with the same default head icon supplied for both fallback
        // arguments.
        ImageLoader.loadCircular(getActivity(),
                heaUrl, mHeadIv, R.mipmap.user_default_head_icon,
                R.mipmap.user_default_head_icon);
    }

    /**
     * 设置用户姓名
     */
    void setUserName(String userName) {
        TextView mNameTv = get(R.id.teacher_name_tv);
        mNameTv.setText(userName);
    }

    /**
     * 设置描述
     */
    void setDescriber(String describer) {
        TextView describerTv = get(R.id.teacher_describe_tv);
        describerTv.setText(describer);
    }

    /**
     * 设置卡片菜单(中心应用列表) adapter
     */
    void setCenterAppAdapter(List<CenterAppItem> list) {
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        mRvHomeCard.setLayoutManager(manager);
        // The list is only used on the first call. Later calls ask the existing adapter to redraw
        // its own data, so callers must change that first list in place rather than pass a new
        // one.
        if (adapterCard == null) {
            adapterCard = new CenterAppAdapter(R.layout.teacher_home_center_item, list);
            mRvHomeCard.setAdapter(adapterCard);
        } else {
            adapterCard.notifyDataSetChanged();
        }
    }

    /**
     * 设置卡片点击
     */
    void setCardClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        // Must be called after setCenterAppAdapter; otherwise the listener is discarded.
        if (adapterCard != null) {
            adapterCard.setOnItemClickListener(listener);
        }
    }

    /**
     * 设置 gateway adapter
     */
    void setAdapterGateway(List<SchoolDoorBean.DataBean.RecordsBean> list) {
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        mRvGateway.setLayoutManager(manager);
        // Same pattern as the center-app grid, but two columns wide: the first list is kept and
        // later calls only redraw it.
        if (mAdapterGateway == null) {
            mAdapterGateway = new GatewayAdapter(R.layout.teacher_home_gateway_item, list);
            mRvGateway.setAdapter(mAdapterGateway);
        } else {
            mAdapterGateway.notifyDataSetChanged();
        }
    }

    /**
     * gateway item 点击
     */
    void setGatewayOnItemClickLister(BaseQuickAdapter.OnItemClickListener listener) {
        if (mAdapterGateway != null) {
            mAdapterGateway.setOnItemClickListener(listener);
        }
    }


    /**
     * 设置应用列表 adapter
     */
    void setAppListAdapter(List<CenterAppDetailDao.DataBean> list) {
        // Same create-once pattern; the four-column layout manager comes from initWidget.
        if (mAdapterWorkApp == null) {
            mAdapterWorkApp = new WorkAppAdapter(R.layout.home_work_app_item, list);
            mRvWorkApp.setAdapter(mAdapterWorkApp);
        } else {
            mAdapterWorkApp.notifyDataSetChanged();
        }
    }

    /**
     * 设置工作台点击
     */
    public void setWorkPlaceOnItemClick(BaseQuickAdapter.OnItemClickListener listener) {
        // Like the other click setters, this is a no-op until setAppListAdapter has created the
        // adapter.
        if (mAdapterWorkApp != null) {
            mAdapterWorkApp.setOnItemClickListener(listener);
        }
    }

    /**
     * 设置公告信息
     */
    void setBulletinData(@NonNull List<String> contentTitles) {
        // contentTitles is marked non-null because its size is read immediately.
        Logger.d("setBulletinData", "data size=" + contentTitles.size());
        mMarqueeText.setList(contentTitles);
        // Scrolling starts on each call; stopScroll is the counterpart that halts it.
        mMarqueeText.startScroll();
    }

    /**
     * 设置刷卡数
     */
    void setAttendCount(String attendCount) {
        TextView attendCountTv = get(R.id.home_notice_count_tv);
        attendCountTv.setText(attendCount);
    }

    void stopScroll() {
        mMarqueeText.stopScroll();
    }

    /**
     * 设置校园资讯
     */
    void setNewsContentAdapter(List<NewsContentItem> datas,
                               NewsContentDelegate.OnNewsItemClickListener listener) {
        mRvNews.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Unlike the grids, a new adapter is built on every call with the click listener passed to
        // its constructor, so a new data list takes effect directly.
        adapterNews = new NewsContentAdapter(R.layout.news_content_item, datas, listener);
        mRvNews.setAdapter(adapterNews);
    }

}
