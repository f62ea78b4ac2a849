/*
 * Hosts the teacher's main screen: five bottom tabs, each backed by a fragment, plus pages opened
 * from push notifications and a double-press exit. onCreate registers with EventBus, fills the tab
 * list, then builds the tab host from it, and onDestroy unregisters. Push events are sticky
 * EventBus events, so one posted before this activity exists is still delivered once it registers,
 * and its entity type then selects the page to open.
 */
package com.lanlador.teacher.activity.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.briviria.base.ActivityControler;
import com.briviria.base.BaseActivity;
import com.briviria.utils.Logger;
import com.briviria.view.FastFragmentTabHost;
import com.common.dao.FlutterParams;
import com.common.dao.TabBean;
import com.common.helper.UserHelper;
import com.lanlador.bus.event.PushOpenPageEvent;
import com.lanlador.im.main.ChatListFragment;
import com.lanlador.teacher.R;
import com.lanlador.teacher.activity.security.TeacherSafetyFragment;
import com.lanlador.user.activity.main.teacher.TeacherMineFragment;
import com.lanlador.zkzx.center_campus.main.CenterCampusFragment;
import com.zenvirex.flutter.PageRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 教师主页
 */
@Route(path = "/Teacher/TeacherActivity")
public class TeacherActivity extends BaseActivity<TeacherDelegate> {

    private FastFragmentTabHost mTabHost;

    private static final String TAG = "TeacherActivity";

    /**
     * Tab order here is the order of the tabs on screen, and index 0 becomes the default tab.
     */
    private List<TabBean> mTabList = new ArrayList<>();

    /**
     * Time in milliseconds of the last back press that showed the exit prompt. It starts at 0, so
     * the first press always prompts.
     */
    private long exitTime = 0;

    public static void startAction(Context context) {
        Intent intent = new Intent(context, TeacherActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected Class<TeacherDelegate> getDelegateClass() {
        return TeacherDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sticky PushOpenPageEvent that was already posted can be delivered during this
        // registration, before the tabs are built; the handler does not touch them.
        EventBus.getDefault().register(this);
        // initTabFragment must run first, because initTab builds one tab per entry of mTabList and
        // would create none from an empty list.
        initTabFragment();
        initTab();
    }

    /**
     * 生成5个底部Tab页，分别显示不同的fragment
     */
    private void initTabFragment() {
        mTabList.add(new TabBean(R.drawable.common_main_tab_security_selector,
                R.string.tab_home_title, TeacherSafetyFragment.class));
        mTabList.add(new TabBean(R.drawable.common_main_tab_msg_selector,
                R.string.tab_chat_title, ChatListFragment.class));
        mTabList.add(new TabBean(R.drawable.common_main_tab_center_selector,
                R.string.tab_center_title, CenterCampusFragment.class));
        mTabList.add(new TabBean(R.drawable.common_main_tab_news_selector,
                R.string.tab_news_title, FindCampusFragment.class));
        mTabList.add(new TabBean(R.drawable.common_main_tab_my_selector,
                R.string.tab_mine_title, TeacherMineFragment.class));
    }

    /**
     * 初始化Tab切换
     */
    @SuppressLint("WrongConstant")
    private void initTab() {
        mTabHost = findViewById(android.R.id.tabhost);
        mTabHost.setup(TeacherActivity.this, getSupportFragmentManager(),
                R.id.common_main_content_fl);
        mTabHost.getTabWidget().setDividerDrawable(null);
        mTabHost.getTabWidget().setLayoutParams(
                new LinearLayout.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.tab_bottom_background_height)));

        for (TabBean tabBean : mTabList) {
            // Each tab's tag is its title string, and its indicator is the icon-and-title view
            // built by TeacherDelegate.
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(getString(tabBean.getTitle()))
                    .setIndicator(viewDelegate.getImageView(tabBean));
            // No arguments Bundle is passed, so each tab fragment starts without arguments.
            mTabHost.addTab(tabSpec, tabBean.getFragment(), null);
        }
        //设置默认页
        mTabHost.setCurrentTab(0);
    }

    /**
     * 监听推送点开的页面
     *
     * @param event 推送事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPushOpenPageEvent(PushOpenPageEvent event) {
        Logger.d(TAG, "点开推送页面监听：EntityId=" + event.getEntityId());
        // Handled once: a main page opened later must not open the page again.
        EventBus.getDefault().removeStickyEvent(event);
        // Both page types receive the entity id, plus the user's token and id serialized as JSON
        // under "params".
        FlutterParams params = new FlutterParams(UserHelper.getInstance().getUserToken());
        params.setUserId(UserHelper.getInstance().getUserId());
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("entityId", event.getEntityId());
        paramsMap.put("params", JSON.toJSONString(params));

        // Any other entity type opens nothing, yet the sticky event has already been removed.
        if ("statistics".equals(event.getEntityType())) { // 答题统计
            //跳转答题统计
            PageRouter.openPageByUrl(this, "sample://LineChartPage", paramsMap);
        } else if ("devicedata".equals(event.getEntityType())) {//档案详情
            paramsMap.put("entityId", event.getEntityId());
            //跳转档案信息
            PageRouter.openPageByUrl(this, "sample://StoragePlacePage", paramsMap);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a first press at time t shows the prompt and stores t. A second press at
            // t+3000 ms, within 5000, finishes every activity. A press at t+6000 ms only prompts
            // again and restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 5000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_LONG).show();
                exitTime = System.currentTimeMillis();
            } else {
                ActivityControler.getInstance().finishAllActivity();
            }
            // Returning true consumes the back key, so default back handling does not finish this
            // activity by itself.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so the bus drops its reference to this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
