/*
 * Screen for composing a post with text, up to nine gallery images and a row of tappable tags.
 * selectList backs a four-column photo grid and ends with an empty LocalMedia entry that serves as
 * the add-photo item. Tapping it removes that entry, opens the picker with the real selections,
 * and onActivityResult rebuilds the list with the entry appended again. Tags are plain TextViews
 * added to a FlexboxLayout whose clicks switch them to a red style.
 */
package com.lanlador.im.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.adapter.PhotoSelectAdapter;
import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.exam.shuo.commonlib.utils.TextColorUtil;
import com.example.shuoim.R;
import com.google.android.flexbox.FlexboxLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布公告
 */
public class ReleaseDynamicsActivity extends BaseTitleActivity implements PhotoSelectAdapter.ISelectPhotoItemOnclickListener {


    private EditText editInput;
    private RecyclerView recyclerView;
    private PhotoSelectAdapter adapter;

    private FlexboxLayout flexboxLayout;
    private List<String> hotList = new ArrayList<>();

    /**
     * Shared with the adapter; every change here is followed by notifyDataSetChanged.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * The most images the picker lets the user choose.
     */
    private int maxSelectNum = 9;

    @Override
    protected int getContentView() {
        return R.layout.activity_release_dynamics;
    }

    @Override
    protected void initView() {
        editInput = (EditText) findViewById(R.id.edit_input);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        flexboxLayout = (FlexboxLayout) findViewById(R.id.flexboox_layout);


        setTitle(R.string.information_release_title);

        adapter = new PhotoSelectAdapter(this, selectList, this);
        // Four photo cells per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.setAdapter(adapter);
        // Runs after the adapter is attached, so the initial notifyDataSetChanged reaches the
        // grid.
        initData();

    }

    @Override
    protected void init() {

    }

    @Override
    public void onNetChange(boolean isNetConnect) {

    }


    private void initData() {

        //默认添加一个加号照片
        LocalMedia localMedia = new LocalMedia();
        selectList.add(localMedia);
        adapter.notifyDataSetChanged();


        // Fills the tag row with four copies of one fixed string.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            list.add("#查良镛");
        }

        setTabHot(list);
    }

    /**
     * The parameter hides the field of the same name; only the argument is used.
     */
    private void setTabHot(List<String> hotList) {

        for (int i = 0; i < hotList.size(); i++) {

            TextView textView = TextColorUtil.creatTextView(this, hotList.get(i));

            flexboxLayout.addView(textView);

            // getChildAt(i) is the TextView just added only while the layout starts empty, because
            // each index is matched to the loop counter.
            flexboxLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap only applies the red style; nothing changes it back, so a second tap
                    // leaves it red.
                    v.setBackgroundResource(R.drawable.item_bulletin_red_type);

                    ((TextView) v).setTextColor(getResources().getColor(R.color.blulletin_text_red_color));

                }
            });
        }
    }

    @Override
    public void photoSelectOnclickListener() {

        // Drops the trailing add entry so the picker receives only real images as its current
        // selection.
        if (selectList.size() > 0) {
            selectList.remove(selectList.size() - 1);
        }

        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxSelectNum)
                .selectionMedia(selectList)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On a confirmed pick the list is replaced by the picker's result and the add entry is put
        // back at the end.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {

            selectList.clear();

            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);

            selectList.addAll(list);


            //默认添加一个加号照片
            LocalMedia localMedia = new LocalMedia();
            selectList.add(localMedia);
            adapter.notifyDataSetChanged();

        } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {

            //取消选择时重新添加加号照片
            selectList.add(new LocalMedia());
            // A cancelled pick restores the add entry removed before the picker opened, so the
            // real selections stay as they were.
            adapter.notifyDataSetChanged();
        }

    }
}
