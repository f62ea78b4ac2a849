/*
 * Shows the signed-in staff member's profile and changes the head image in three steps. The user
 * picks and crops one image, the view model uploads the cropped file and returns its path, and the
 * profile is then updated with that path. Each step starts from the previous step's result through
 * a LiveData observer set up in onCreate. Only when the profile update reports true do the head
 * view, UserHelper and other screens (through an EventBus event) get the new path. Errors from any
 * step show as a toast.
 */
package com.lanlador.user.activity.information.schoolyard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.lifecycle.ViewModelProviders;

import com.briviria.base.BaseActivity;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.bus.event.UserHeadImageChangeEvent;
import com.lanlador.user.R;
import com.lanlador.user.activity.information.InformationViewModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

/**
 * The school staff's own information, opened from the header of the "mine" tabs. Shows the logged-in
 * user from UserHelper and lets the user replace the head image, as the parent profile does.
 */
public class SchoolYardInformationActivity extends BaseActivity<SchoolYardInformationDelegate> {

    private InformationViewModel viewModel;
    /**
     * Path returned by the last upload, shown and stored once the profile update succeeds.
     */
    private String mResultPath;

    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, SchoolYardInformationActivity.class));
    }

    @Override
    protected Class<SchoolYardInformationDelegate> getDelegateClass() {
        return SchoolYardInformationDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.setBackListener(v -> finish());
        UserHelper user = UserHelper.getInstance();
        // The fields come straight from UserHelper's stored values; nothing is loaded from the
        // server here.
        viewDelegate.setUserData(user.getUserName(), user.getGender(), user.getUserAccount(), user.getClassName());
        viewDelegate.updateHead(user.getHeadUrl());

        viewModel = ViewModelProviders.of(this).get(InformationViewModel.class);
        viewModel.getErrorInfo().observe(this, businessException -> ToastUtils.show(businessException.getMessage()));
        // The upload result is kept even when empty, but only a non-empty path leads to the
        // profile update; an empty one ends the chain here.
        viewModel.getFileUploadLiveData(this).observe(this, s -> {
            mResultPath = s;
            if (!TextUtils.isEmpty(s)) {
                commitHeadChange(s);
            }
        });
        // A false result leaves the old head shown and stored.
        viewModel.getBooleanMutableLiveData(this).observe(this, result -> {
            if (result) {
                ToastUtils.show("修改成功!");
                viewDelegate.updateHead(mResultPath);
                UserHelper.getInstance().setHeadUrl(mResultPath);
                // The event carries the user id and the new path, so other screens showing this
                // user's head can refresh.
                EventBus.getDefault().post(new UserHeadImageChangeEvent(UserHelper.getInstance().getUserId(), mResultPath));
            }
        });
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // Opens the gallery with a camera option, at most one image, cropping on with a 1:1 ratio
        // and free-style cropping, and no compression.
        viewDelegate.setOnClickListener(R.id.my_information_head_rtl, v ->
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage()).maxSelectNum(1)
                        .showCropFrame(false)
                        .withAspectRatio(1, 1)
                        .compress(false)
                        .enableCrop(true)
                        .isCamera(true)
                        .freeStyleCropEnabled(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a result code other than RESULT_OK, so nothing is uploaded.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
            if (images != null && images.size() > 0) {
                // Cropping is enabled in the picker, so the cropped file's path is read; only the
                // first image is used, matching maxSelectNum(1).
                String cutPath = images.get(0).getCutPath();
                viewModel.submitFile(cutPath, new File(cutPath));
            }
        }
    }

    /**
     * Sends the user's name, gender and id with the uploaded path, as the parent profile does.
     */
    private void commitHeadChange(String path) {
        UserHelper user = UserHelper.getInstance();
        ArrayMap<String, Object> paramMap = new ArrayMap<>();
        paramMap.put("nickname", user.getUserName());
        paramMap.put("gender", user.getGender());
        paramMap.put("subjectId", user.getUserId());
        // This is the path returned by the upload, not the local cropped file.
        paramMap.put("headPicture", path);
        viewModel.submitUserData(paramMap);
    }
}
