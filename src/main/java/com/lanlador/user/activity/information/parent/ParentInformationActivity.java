/*
 * Shows the parent's profile, their children and their family members, and lets the user change
 * the profile picture. The head-change flow runs as follows: tapping the head opens a single-image
 * picker with cropping, and onActivityResult passes the cropped file to the view model to upload.
 * The upload LiveData then delivers the server path, which commitHeadChange sends with the stored
 * nickname, gender and id as a profile update. When that update returns true, the screen shows the
 * new head, saves its path in UserHelper and posts a UserHeadImageChangeEvent. The family list is
 * fetched again on every resume, and the children come from the ChildrenBean passed in the start
 * intent.
 */
package com.lanlador.user.activity.information.parent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSON;
import com.briviria.base.BaseActivity;
import com.briviria.utils.Logger;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.bus.event.UserHeadImageChangeEvent;
import com.lanlador.user.R;
import com.lanlador.user.activity.family.FamilyMemberAddActivity;
import com.lanlador.user.activity.information.InformationViewModel;
import com.lanlador.user.dao.ChildrenBean;
import com.lanlador.user.dao.ChildrenData;
import com.lanlador.user.dao.FamilyMemberBean;
import com.lanlador.user.dao.UserInformationData;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ParentInformationActivity extends BaseActivity<ParentInformationDelegate> {

    public static final String TAG = "ParentInformationActivity";

    private InformationViewModel viewModel;
    private ChildrenBean mChildrenBean;
    private UserInformationData userData;
    /**
     * Both lists are handed to the delegate's adapters once and later refilled in place, so the
     * adapters keep showing the same list objects.
     */
    private List<ChildrenData> childrenList = new ArrayList<>();
    private List<FamilyMemberBean.DataDao> familyMemberList = new ArrayList<>();

    /**
     * Holds the last uploaded head path between the upload result and the success of the profile
     * update that uses it.
     */
    private String mResultPath;
    /**
     * The ChildrenBean travels as a Serializable extra under the same key that onCreate reads
     * back.
     */
    public static void startAction(Context mContext, ChildrenBean childrenBean) {
        Intent mIntent = new Intent(mContext, ParentInformationActivity.class);
        mIntent.putExtra("CHILDREN_BEAN", childrenBean);
        mContext.startActivity(mIntent);
    }

    @Override
    protected Class<ParentInformationDelegate> getDelegateClass() {
        return ParentInformationDelegate.class;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This can be null when the activity starts without the extra, and in that case the
        // children list stays empty.
        mChildrenBean = (ChildrenBean) getIntent().getSerializableExtra("CHILDREN_BEAN");
        viewDelegate.setBackListener(v -> finish());

        // This runs before the view model is set up. It fills userData, and both the picture
        // picker and commitHeadChange return early without it.
        initData();

        if (mChildrenBean != null && mChildrenBean.getData() != null) {
            childrenList.clear();
            childrenList.addAll(mChildrenBean.getData());
            viewDelegate.setChildrenAdapter(childrenList);
        }


        // ViewModelProviders keeps the same view model across configuration changes, so its
        // LiveData outlive a recreated activity.
        viewModel = ViewModelProviders.of(this).get(InformationViewModel.class);
        viewModel.getErrorInfo().observe(this, businessException -> ToastUtils.show(businessException.getMessage()));

        // The family adapter is installed before the observer is attached, so
        // notifyDataSetChangedFamily always has an adapter to notify.
        viewDelegate.setFamilyMemberAdapter(familyMemberList);
        viewModel.getFamilyMemberLiveData().observe(this, new Observer<List<FamilyMemberBean.DataDao>>() {
            @Override
            public void onChanged(List<FamilyMemberBean.DataDao> dataDaoList) {
                // The list is cleared even when the posted value is null, which leaves an empty
                // family section.
                familyMemberList.clear();
                if (dataDaoList != null) {
                    familyMemberList.addAll(dataDaoList);
                }
                viewDelegate.notifyDataSetChangedFamily();
            }
        });

        // The upload LiveData is obtained here, before any submitFile call can happen. An empty
        // path is still stored, but it does not trigger the profile update.
        viewModel.getFileUploadLiveData(this).observe(this, s -> {
            mResultPath = s;
            if (!TextUtils.isEmpty(s)) {
                commitHeadChange(s);
            }
        });

        // Obtaining this LiveData in onCreate creates the field that submitUserData's success
        // callback posts to. A false result is ignored without a message.
        viewModel.getBooleanMutableLiveData(this).observe(this, result -> {
            if (result) {
                ToastUtils.show("修改成功!");
                viewDelegate.updateHead(mResultPath);
                UserHelper.getInstance().setHeadUrl(mResultPath);
                EventBus.getDefault().post(new UserHeadImageChangeEvent(UserHelper.getInstance().getUserId(), mResultPath));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from
        // FamilyMemberAddActivity.
        viewModel.getFamilyMemberData();
    }

    private void onPictureSelector() {
        if (userData == null) {
            ToastUtils.show("用户数据不存在!");
            return;
        }
        // The picker takes one image and offers the camera. It crops at a 1:1 starting ratio that
        // the user can change freely, and leaves the result uncompressed, so the result carries a
        // cut path.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage()).maxSelectNum(1) // 最大图片选择数量
                .showCropFrame(false)
                .withAspectRatio(1, 1)
                .compress(false)
                .enableCrop(true)
                .isCamera(true)
                .freeStyleCropEnabled(true)//自由裁剪
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    private void initData() {
        String userDataInfoString = UserHelper.getInstance().getUserData();
        if (TextUtils.isEmpty(userDataInfoString)) {
            Logger.e(TAG, "UserHelper.getInstance().getUserData() is null or empty! ");
            return;
        }
        // The cached user JSON is parsed once per creation. The screen shows it only when it has a
        // user name, but userData stays set even without one.
        userData =  JSON.parseObject(userDataInfoString, UserInformationData.class);
        if (userData != null && !TextUtils.isEmpty(userData.getUserName())) {
            viewDelegate.setUserData(userData);
        } else {
            Logger.e(TAG, "userData is null or empty! ");
        }
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        findViewById(R.id.my_information_head_rtl).setOnClickListener(v -> {
            onPictureSelector();
        });

        findViewById(R.id.my_information_children_add).setOnClickListener(v -> {
        });

        findViewById(R.id.my_information_family_add).setOnClickListener(v -> {
            // For example, children with student ids 12 and 34 are passed on as "1234", because
            // the ids are appended with no separator. An empty children list passes an empty
            // string.
            if (mChildrenBean == null || mChildrenBean.getData() == null) {
                ToastUtils.show("孩子数量不能为空!");
                return;
            }
            StringBuilder stringBuilder = new StringBuilder();
            List<ChildrenData> list = mChildrenBean.getData();
            for (ChildrenData chilrenData: list) {
                stringBuilder.append(chilrenData.getStudentId());
            }
            FamilyMemberAddActivity.startAction(this, "" + stringBuilder.toString());
        });

    }

    private List<LocalMedia> images;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so the head stays unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    images = PictureSelector.obtainMultipleResult(data);
                    updateUserHead();
                    break;
            }
        }
    }

    private void updateUserHead() {
        // An empty result means nothing was picked, so no upload starts.
        if (images == null || images.size() <= 0) {
            return;
        }
        // Only the first image is used, and its cut path is taken because cropping is always
        // enabled in onPictureSelector.
        String cutPath = images.get(0).getCutPath();// 裁剪后的url
        File file = new File(cutPath);
        viewModel.submitFile(cutPath, file);
    }

    /**
     * Empty fields are left out of the request. For example, a user with no gender sends only
     * nickname, subjectId and headPicture.
     */
    private void commitHeadChange(String path) {

        if (userData == null) {
            return;
        }

        ArrayMap<String, Object> paramMap = new ArrayMap<>();
        if (!TextUtils.isEmpty(userData.getUserName())) {
            paramMap.put("nickname", userData.getUserName());
        }
        if (!TextUtils.isEmpty(userData.getGender())) {
            paramMap.put("gender", userData.getGender());
        }
        if (!TextUtils.isEmpty(userData.getUserId())) {
            // The server field subjectId receives the cached user's id.
            paramMap.put("subjectId", userData.getUserId());
        }
        if (!TextUtils.isEmpty(path)) {
            paramMap.put("headPicture", path);
        }

        viewModel.submitUserData(paramMap);
    }


}
