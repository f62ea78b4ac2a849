/*
 * Base for screens with a toolbar title: it sets a shared title layout, installs the toolbar as
 * the action bar with its default title hidden, inflates the subclass layout from getContentView
 * into the content frame, then calls initView. The back arrow calls onBackClick and then finishes
 * the activity. setTitle and setSearchTitle write to their own TextViews, and showTitleSearch
 * swaps the title for the search row.
 */
package com.exam.shuo.commonlib.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.exam.shuo.commonlib.R;

public abstract class BaseTitleActivity extends BaseActivity {
    FrameLayout viewContent;

    public Toolbar toolbar;


    TextView tvTitle;//标题

    TextView tvTitleSearch;
    public RelativeLayout rltSearch;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // BaseActivity.onCreate calls init() here, before any layout is set, so subclasses should
        // do view work in initView instead.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_title);
        viewContent = findViewById(R.id.viewContent);
        toolbar = findViewById(R.id.toolbar_title);
        tvTitle = findViewById(R.id.tv_title);
        tvTitleSearch = findViewById(R.id.tv_title_search);
        rltSearch=findViewById(R.id.rlt_search);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The subclass layout is added inside viewContent after the base layout is set, so its
        // views exist by the time initView runs.
        LayoutInflater.from(this).inflate(getContentView(), viewContent);
        initTitle();
        initView();
    }

    protected void onBackClick() {

    }

    protected abstract int getContentView();

    @Override
    protected void init() {

    }

    protected abstract void initView();

    private void initTitle() {
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_wihte);
        toolbar.setNavigationOnClickListener(view -> {
            // The hook runs first and the activity finishes whatever it does.
            onBackClick();
            finish();
        });

    }

    protected void setTitle(String text) {
        // Null or empty text leaves the current title unchanged.
        if (!TextUtils.isEmpty(text)) {
            tvTitle.setText(text);
        }
    }

    @Override
    public void setTitle(int resId) {
        // Overrides Activity.setTitle(int) so the id goes to the custom title view instead of the
        // action bar title.
        tvTitle.setText(resId);
    }


    protected void setSearchTitle(String text) {
        if (!TextUtils.isEmpty(text)) {
            tvTitleSearch.setText(text);
        }
    }

    protected void setSearchTitle(int resId) {
        tvTitleSearch.setText(resId);
    }

    public void showTitleSearch(){
        tvTitle.setVisibility(View.GONE);
        rltSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNetChange(boolean isConnect) {

    }

}
