/*
 * Main screen with four bottom tabs, each a fragment class shown in one content container, plus a
 * press-twice back key to quit. onCreate must fill the tab list before building the tab host,
 * because initTab adds tabs only for entries already in the list. The first entry becomes the
 * selected tab. The Route path lets ARouter open this activity by a string.
 */
package com.lanlador.protection.activity.main;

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
import com.lanlador.news.activity.main.NewsListFragment;
import com.lanlador.protection.R;
import com.lanlador.protection.activity.security.SecuritySafetyFragment;
import com.lanlador.user.activity.main.security.SecurityMineFragment;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/Security/SecurityActivity")
public class SecurityActivity extends BaseActivity<SecurityDelegate> {

	/**
	 * Time of the last back press that showed the exit hint; starting at zero makes the first
	 * press always show it.
	 */
	private long exitTime = 0;
	private FastFragmentTabHost mTabHost;
	private List<TabBean> mTabList = new ArrayList<>();


	@Override
	protected Class<SecurityDelegate> getDelegateClass() {
		return SecurityDelegate.class;
	}

	public static void startAction(Context context) {
		context.startActivity(new Intent(context, SecurityActivity.class));
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		initTabFragment();
		initTab();
	}

	private void initTabFragment() {
		mTabList.add(new TabBean(R.drawable.common_main_tab_security_selector, R.string.tab_home_title, SecuritySafetyFragment.class));
		mTabList.add(new TabBean(R.drawable.common_main_tab_msg_selector, R.string.tab_chat_title, ChatListFragment.class));
		mTabList.add(new TabBean(R.drawable.common_main_tab_news_selector, R.string.tab_news_title, NewsListFragment.class));
		mTabList.add(new TabBean(R.drawable.common_main_tab_my_selector, R.string.tab_mine_title, SecurityMineFragment.class));
	}

	private void initTab() {
		mTabHost = (FastFragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.common_main_content_fl);
		mTabHost.getTabWidget().setDividerDrawable(null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.tab_bottom_background_height));
		mTabHost.getTabWidget().setLayoutParams(layoutParams);
		for (TabBean item : mTabList) {
			// Each tab's tag is its title string, and its indicator is the delegate's
			// icon-and-text view.
			TabHost.TabSpec tab = mTabHost.newTabSpec(getString(item.getTitle())).setIndicator(viewDelegate.getImageView(item));
			mTabHost.addTab(tab, item.getFragment(), null);
		}
		mTabHost.setCurrentTab(0);
	}

	/**
	 * 重写返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event
				.getAction() == KeyEvent.ACTION_DOWN)) {
			// Example: with the hint shown at time T, a press at T+2000 ms finishes every activity
			// through ActivityControler, while a press at T+6000 ms shows the hint again and
			// restarts the 5000 ms window.
			if ((System.currentTimeMillis() - exitTime) > (1000 * 5)) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_LONG).show();
				exitTime = System.currentTimeMillis();
			} else {
				ActivityControler.getInstance().finishAllActivity();
			}
			// Back is consumed in both branches, so the default finish never runs here.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
