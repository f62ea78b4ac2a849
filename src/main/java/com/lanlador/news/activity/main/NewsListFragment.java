/*
 * Shows the news screen: a tab per column and, below it, the content fragment for the selected
 * column. On view creation it seeds a local recommended column and asks the fragment-scoped
 * NewsListViewModel for the server's columns. When they arrive it appends them, builds the tabs
 * and shows the first column. Tab selection and the first display both go through replaceFragment,
 * which keeps one child visible at a time.
 */
package com.lanlador.news.activity.main;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briviria.base.BaseFragment;
import com.common.constant.URLS;
import com.common.listener.TabSelectedListener;
import com.google.android.material.tabs.TabLayout;
import com.lanlador.news.R;
import com.lanlador.news.activity.search.NewsSearchActivity;
import com.lanlador.news.dao.news.NewsClassifyItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯页面
 */
@Route(path = "/News/NewsListFragment")
public class NewsListFragment extends BaseFragment<NewsListDelegate> {

    /**
     * Index i here matches tab position i, since the delegate adds one tab per entry in this
     * order.
     */
    private List<NewsClassifyItem> classifyItems = new ArrayList<>();

    private Fragment currentFragment;

    public static NewsListFragment getInstance(){
        return new NewsListFragment();
    }

    @Override
    protected Class<NewsListDelegate> getDelegateClass() {
        return NewsListDelegate.class;
    }

    @Override
    public void onViewCreated(View _view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(_view, savedInstanceState);
        // Cleared and reseeded on every view creation, so a recreated view starts from the single
        // local column before the server columns are appended again.
        classifyItems.clear();
        NewsClassifyItem item = new NewsClassifyItem();
        item.setColumnName("推荐");
        item.setColumnId("");
        classifyItems.add(item);
        getContext().getPackageName();
        String url = URLS.NEWS_CLASSIFY_TEACHER_LIST;

        viewDelegate.setTitle(v ->
                NewsSearchActivity.startAction(getActivity()));

        ViewModelProviders.of(this)
                .get(NewsListViewModel.class)
                .getListMutableLiveData(this,url)
                .observe(getViewLifecycleOwner(), newsClassifyItems -> {
                    // The ViewModel keeps its LiveData across view recreation, so this observer
                    // gets the stored list again at once. Index 0 is always the local column, so
                    // the first display never reads from an empty list.
                    mNewsClassifyItems = newsClassifyItems;
                    if (newsClassifyItems != null && newsClassifyItems.size() > 0) {
                        classifyItems.addAll(mNewsClassifyItems);
                        viewDelegate.setNewsClassify(classifyItems, new TabListener());
                    }
                   replaceFragment(NewsContentFragment.startAction(classifyItems.get(0)));

        });

    }

    private List<NewsClassifyItem> mNewsClassifyItems;

    /**
     * 切换页面
     * @param fragment
     */
    private void replaceFragment(Fragment fragment){
        //开启一个新的事务
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (currentFragment != null) {
            //隐藏最后一次显示的fragment
            transaction.hide(currentFragment);
        }
        //如果fragment没有添加到transaction中，那么添加到它里面。
        if (!fragment.isAdded()) {
            // A fragment that is already attached is not added a second time; only the hide and
            // show steps apply to it.
            transaction.add(R.id.news_fl, fragment);
        }
        //给变量重新赋值
        currentFragment = fragment;
        //重新显示此fragment
        transaction.show(fragment);
        //提交事务
        transaction.commitAllowingStateLoss();
    }

    public class TabListener extends TabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab _tab) {
            super.onTabSelected(_tab);
            int pos = _tab.getPosition();

            NewsClassifyItem item = classifyItems.get(pos);
            replaceFragment(NewsContentFragment.startAction(item));
        }
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.addBackClickList(v -> getFragmentManager().popBackStack());

    }
}
