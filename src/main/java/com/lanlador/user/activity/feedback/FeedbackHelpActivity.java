/*
 * Feedback screen that lets the user pick up to four images, uploads each one, then posts the text
 * together with the returned image addresses. photos backs the delegate's grid and ends with an
 * empty LocalMedia that serves as the add slot; it is removed while the picker is open and put
 * back on its result. Submitting starts one upload per selected image. The view model publishes
 * each returned address, and the observer collects them and posts the feedback once it has as many
 * as there are images. With no images, the feedback is posted at once.
 */
package com.lanlador.user.activity.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.briviria.base.BaseActivity;
import com.briviria.utils.Logger;
import com.common.adapter.PhotoSelectAdapter;
import com.lanlador.user.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackHelpActivity extends BaseActivity<FeedbackHelpDelegate>
        implements PhotoSelectAdapter.ISelectPhotoItemOnclickListener {

    private static final String TAG = "FeedbackHelpActivity";
    /**
     * Shared with the grid adapter, so it is changed in place and followed by
     * adapterNotifyDataSetChanged rather than being replaced.
     */
    private List<LocalMedia> photos = new ArrayList<>();
    private FeedbackHelpViewModel viewModel;
    /**
     * Null until the picker first returns RESULT_OK; holds only the real images, without the add
     * slot.
     */
    private List<LocalMedia> images; // 已选择的图片
    private List<String> imagePathList = new ArrayList<>(); //上传图片后返回的图片地址list
    private String complaintId; //工单Id
    private int maxSelectNum = 4; //单次最多上传张数

    public static void startAction(Context context, String complaintId){
        Intent intent = new Intent(context,FeedbackHelpActivity.class);
        intent.putExtra("FeedbackHelpActivity",complaintId);
        context.startActivity(intent);
    }

    @Override
    protected Class<FeedbackHelpDelegate> getDelegateClass() {
        return FeedbackHelpDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        complaintId = getIntent().getStringExtra("FeedbackHelpActivity");
        viewDelegate.setBackListener(v -> finish());

        photos.add(new LocalMedia());
        viewDelegate.setPhotoAdapter(photos,this);

        viewModel = ViewModelProviders.of(this).get(FeedbackHelpViewModel.class);

        // Addresses are appended in the order uploads finish. With three images, the third address
        // triggers the post and the list is cleared for the next submit. If an upload fails, the
        // count is never reached and no feedback is posted.
        viewModel.getFileUploadLiveData().observe(this, imagePath -> {
            imagePathList.add(imagePath);
            if (images != null && imagePathList.size() >= images.size()){
                submitFeedbackData();
                imagePathList.clear();
            }
        });
    }

    @Override
    public void photoSelectOnclickListener() {
        clickSelectPhoto();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(R.id.user_feedback_help_btn,v -> submitImgFile());
    }

    private void submitImgFile(){
        // Cleared first so addresses left over from an earlier attempt that did not complete are
        // not counted.
        imagePathList.clear();
        if (images != null && images.size() > 0){
            for (int i = 0; i< images.size(); i++){
                // The compressed copy is uploaded; the picker produces it because compress(true)
                // is set.
                String imagePath = images.get(i).getCompressPath();
                File imageFile = new File(imagePath);
                viewModel.submitFile(FeedbackHelpActivity.this,imagePath, imageFile);
            }
        }else {
            submitFeedbackData();
        }
    }

    private void submitFeedbackData(){
        StringBuilder contentBuilder = new StringBuilder();
        // Addresses are joined with a trailing comma and the text follows, e.g. addresses a and b
        // with text hi give "a,b,hi".
        if (imagePathList != null && imagePathList.size() > 0){
            for (int i = 0; i < imagePathList.size(); i++){
                contentBuilder.append(imagePathList.get(i) + ",");
            }
        }

        String textContent = viewDelegate.getInputText();
        Map<String,Object> params = new HashMap<>();
        // entityId is sent only when a work order id was passed in through the intent.
        if (!TextUtils.isEmpty(complaintId)){
            params.put("entityId",complaintId);
        }
        params.put("appId",getApplicationInfo().processName);
        params.put("complaintContent",contentBuilder.append(textContent).toString());
        viewModel.submitFeedbackData(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("onActivityResult","data ="+data+" requestCode="+ requestCode+" resultCode="+resultCode);
        if (PictureConfig.CHOOSE_REQUEST == requestCode) { //媒体选择结果集
            // A cancelled or failed pick restores the add slot removed in clickSelectPhoto and
            // keeps the earlier selection.
            if (resultCode != Activity.RESULT_OK) {
                photos.add(new LocalMedia());
                viewDelegate.adapterNotifyDataSetChanged();
                return;
            }
            // The earlier images were handed to the picker via selectionMedia, so the result
            // replaces the whole list. Two picked images give three entries, counting the add
            // slot.
            photos.clear();
            images = PictureSelector.obtainMultipleResult(data);
            if (images != null && images.size() > 0){
                viewDelegate.setHasSelectPicture(true);
            }else {
                viewDelegate.setHasSelectPicture(false);
            }
            photos.addAll(images);
            photos.add(new LocalMedia());
            Logger.d(TAG,"photos=" + photos.size() + " images=" + images);
            viewDelegate.adapterNotifyDataSetChanged();
        }
    }

    private void clickSelectPhoto(){
        // The add slot is dropped so the picker receives only real images as the current
        // selection.
        if (photos.size()>0){
            photos.remove(photos.size()-1);
        }
        // 进入相册
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .selectionMedia(photos)//是否传入已选图片
                .showCropFrame(false)// 是否显示裁剪框
                .withAspectRatio(1, 1)// 裁剪比例
                .compress(true)// 是否压缩
                .isCamera(true)// 是否显示拍照按钮
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

}
