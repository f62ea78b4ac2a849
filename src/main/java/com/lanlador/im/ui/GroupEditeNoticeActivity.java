/*
 * Screen for composing a group notice: a title field plus up to three gallery images shown in a
 * horizontal list. Tapping select opens PictureSelector preloaded with the current images, so the
 * user edits the existing selection. The picker's result replaces the contents of the shared
 * images list, and the adapter shows that list directly. A hint stays visible until three images
 * are chosen.
 */
package com.lanlador.im.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.view.recyclerview.MultipleAdapter;
import com.briviria.view.recyclerview.ViewHolder;
import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.example.shuoim.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 群编辑公告页面
 */
public class GroupEditeNoticeActivity extends BaseTitleActivity {
    private EditText mEtTitle;
    private RecyclerView mRv;
    private PicturesMultipleAdapter adapter;
    /**
     * This same list instance is handed to the adapter. That is why clear and addAll in
     * onActivityResult change what is displayed; assigning a new list to this field would break
     * the link.
     */
    private List<LocalMedia> images = new ArrayList<>();

    public static void startAction(Context context) {
        Intent intent = new Intent(context, GroupEditeNoticeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.group_edite_notice_activity;
    }

    @Override
    protected void initView() {
        mEtTitle = findViewById(R.id.group_change_input_et);
        mRv = findViewById(R.id.group_edite_notice_rv);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Horizontal layout, so the chosen images show in one scrolling row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRv.setLayoutManager(manager);
        adapter = new PicturesMultipleAdapter(this, images);
        mRv.setAdapter(adapter);
        findViewById(R.id.group_edite_notice_select).setOnClickListener(v -> selectPictureclick());
        initData();
    }

    private void initData() {
        setTitle(R.string.group_edite_notice_title);
        mEtTitle.setHint(R.string.group_edite_notice_title_hint);
    }

    private void selectPictureclick() {
        // At most three images may be selected, which matches the threshold in updateShowPicture.
        // The current images are passed in so previous picks appear preselected. The result comes
        // back to onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(GroupEditeNoticeActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(3)
                .selectionMode(PictureConfig.MULTIPLE)
                .selectionMedia(images)
                .isCamera(true)
                .withAspectRatio(1, 1)
                .forResult(PictureConfig.CHOOSE_REQUEST);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the picker is cancelled, the previous selection is kept unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                // The list is replaced rather than appended to, because the picker was given the
                // current selection and returns the full set.
                images.clear();
                images.addAll(PictureSelector.obtainMultipleResult(data));
                updateShowPicture();
                break;
        }
    }

    private void updateShowPicture() {
        // The hint hides only when the picker's maximum is reached. For example, 2 images keep it
        // visible and 3 hide it.
        if (images.size() >= 3) {
            holder.setVisibility(R.id.group_edite_notice_hint, View.GONE);
        } else {
            holder.setVisibility(R.id.group_edite_notice_hint, View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The adapter registers itself as its own bind listener, so onBindView fills each item.
     */
    public class PicturesMultipleAdapter extends MultipleAdapter<LocalMedia> implements MultipleAdapter.OnBindViewListener<LocalMedia> {
        Activity activity;
        List<LocalMedia> datas;

        public PicturesMultipleAdapter(Activity activity, @NonNull List<LocalMedia> dataList) {
            super(dataList);
            this.activity = activity;
            this.datas = dataList;
            setBindViewListener(this);
        }

        @Override
        public int getItemViewLayout(int layoutViewType) {
            return R.layout.group_edite_notice_item;
        }

        @Override
        public void onBindView(ViewHolder viewHolder, List<LocalMedia> data, int position) {
            LocalMedia item = data.get(position);
            // Each image path is loaded with the default head icon as both the placeholder and the
            // error image.
            ImageLoader.loadHead(activity, item.getPath(), (ImageView) viewHolder.getView(R.id.group_edite_notice_item_iv), R.mipmap.default_head_icon, R.mipmap.default_head_icon);
        }
    }

}
