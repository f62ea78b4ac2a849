/*
 * Hosts the leader's main screen as a bottom-tab container of four fragment tabs and handles a
 * two-press back-to-exit gesture. onCreate fills mTabList with an icon, title and fragment class
 * per tab, then initTab turns each entry into a tab whose indicator the delegate builds, so list
 * order becomes tab order. A second back press within five seconds closes every activity tracked
 * by ActivityControler.
 */
package com.lanlador.leader.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briviria.base.ActivityControler;
import com.briviria.base.BaseActivity;
import com.briviria.view.FastFragmentTabHost;
import com.common.dao.TabBean;
import com.lanlador.im.main.ChatListFragment;
import com.lanlador.leader.R;
import com.lanlador.leader.activity.security.LeaderSafetyFragment;
import com.lanlador.news.activity.main.NewsListFragment;
import com.lanlador.user.activity.main.leader.LeaderMineFragment;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/Leader/LeaderActivity")
public class LeaderActivity extends BaseActivity<LeaderDelegate> {
    private static final String TAG = "ParentsActivity";
    private FastFragmentTabHost mTabHost;
    private List<TabBean> mTabList = new ArrayList<>();

    public static void startAction(Context context) {
        Intent intent = new Intent(context, LeaderActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected Class<LeaderDelegate> getDelegateClass() {
        return LeaderDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initTabFragment must run first, because initTab creates tabs only for entries already in
        // mTabList.
        initTabFragment();
        initTab();
    }

    private void initTabFragment() {
        mTabList.add(new TabBean(R.drawable.common_main_tab_security_selector, R.string.tab_home_title, LeaderSafetyFragment.class));
        mTabList.add(new TabBean(R.drawable.common_main_tab_msg_selector, R.string.tab_chat_title, ChatListFragment.class));
        mTabList.add(new TabBean(R.drawable.common_main_tab_news_selector, R.string.tab_news_title, NewsListFragment.class));
        mTabList.add(new TabBean(R.drawable.common_main_tab_my_selector, R.string.tab_mine_title, LeaderMineFragment.class));
    }


    private void initTab() {
        mTabHost = (FastFragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.common_main_content_fl);
        mTabHost.getTabWidget().setDividerDrawable(null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, //width
                getResources().getDimensionPixelSize(R.dimen.tab_bottom_background_height));//height
        mTabHost.getTabWidget().setLayoutParams(layoutParams);

        for (TabBean tabBean : mTabList) {
            // Each tab's tag is its resolved title text; its indicator is a fresh view from the
            // delegate.
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(getString(tabBean.getTitle())).setIndicator(viewDelegate.getImageView(tabBean));
            mTabHost.addTab(tabSpec, tabBean.getFragment(), null);
        }
        // Index 0 is the first entry added, so the screen opens on the safety fragment tab.
        mTabHost.setCurrentTab(0);
    }

    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show it, since the current time is far past 5000 ms.
     */
    private long exitTime = 0;

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Example: a press at time t shows the hint and records t; a press at t + 3000 gives
            // 3000, not above 5000, so all activities finish, while one at t + 6000 shows the hint
            // again.
            if ((System.currentTimeMillis() - exitTime) > 5000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_LONG)
                        .show();
                exitTime = System.currentTimeMillis();
            } else {
                ActivityControler.getInstance().finishAllActivity();
            }
            // Returning true consumes the back press in both branches, so default back handling
            // never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
