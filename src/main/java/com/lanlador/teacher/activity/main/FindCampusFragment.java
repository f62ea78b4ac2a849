package com.lanlador.teacher.activity.main;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.briviria.base.BaseFragment;
import com.common.dao.FlutterParams;
import com.common.helper.UserHelper;
import com.lanlador.news.activity.main.NewsListFragment;
import com.lanlador.teacher.R;
import com.lanlador.teacher.dao.find.FindItemBean;
import com.zenvirex.flutter.PageRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 学校生活fragment
 */
public class FindCampusFragment extends BaseFragment<FindDelegate> {

    /**
     * The click listener reads entries from here by adapter position, so its order must match the
     * order given to setFindAdapter.
     */
    private List<FindItemBean> list = new ArrayList<>();

    @Override
    protected Class<FindDelegate> getDelegateClass() {
        return FindDelegate.class;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Items must be added before setFindAdapter, and the listener is set after it, because
        // FindDelegate ignores a listener while no adapter exists.
        getFindItems();
        viewDelegate.setFindAdapter(list);
        viewDelegate.setFindItemClickListener((adapter, itemView, position) ->
                onSelectJump(list.get(position)));

    }

    private void getFindItems() {
        list.add(new FindItemBean(LEARNING_SPACE, "学习空间",
                "有趣有料有内涵，请不要错过哦！",
                R.mipmap.center_notice));
        list.add(new FindItemBean(NEWS, "资讯",
                "想了解最新教育相关资讯就跟着我进来吧！",
                R.mipmap.center_notice));
    }


    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
    }

    private void onSelectJump(FindItemBean item) {
        if (item == null) {
            return;
        }
        switch (item.id) {
            case LEARNING_SPACE:
                startMySpace();
                break;
            case NEWS:
                //新闻资讯
                startNewsFragment();
                break;
            default:
                break;
        }
    }

    private void startMySpace() {
        HashMap<String, String> paramsMap = new HashMap<>();
        FlutterParams params = new FlutterParams(UserHelper.getInstance().getUserToken());
        params.setUserId(UserHelper.getInstance().getUserId());
        params.setSpaceType(0);
        params.setClassId(UserHelper.getInstance().getClassId());
        params.setName(UserHelper.getInstance().getUserName());
        // The target page receives one key, "params", which holds the whole FlutterParams object
        // as a JSON string; spaceType is fixed at 0 here.
        paramsMap.put("params", JSON.toJSONString(params));
        PageRouter.openPageByUrl(getActivity(), "sample://SpaceMainPage", paramsMap);
    }

    private static final int NEWS = 1;

    private static final int LEARNING_SPACE = 0;

    private void startNewsFragment() {
        // Because this uses add rather than replace, the main page stays underneath;
        // addToBackStack lets the back key remove the news fragment again.
        getActivity().getSupportFragmentManager().beginTransaction()
                .addToBackStack(null)
                .add(android.R.id.content, NewsListFragment.getInstance())
                .commit();
    }
}
