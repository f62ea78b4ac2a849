/*
 * Collects the post's text, photos and chosen circles, uploads the photos in sequence and then
 * posts the moment. onCreate wires the title, seeds selectList with the add-button placeholder and
 * loads the circles. release checks the input and starts uploadPhoto(0). Each successful upload
 * calls the next one, and the last step calls submit, whose success writes the local tables and
 * closes the screen. selectList, labels, images and mContent carry state across these asynchronous
 * callbacks.
 */
package com.lanlador.teacher.dynamic.release;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briviria.base.BaseActivity;
import com.briviria.net.http.HttpClient;
import com.briviria.net.http.IHttpCallback;
import com.briviria.utils.Logger;
import com.briviria.utils.MD5;
import com.common.adapter.PhotoSelectAdapter;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.KeyBoardUtils;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.db.BaseDatabase;
import com.lanlador.db.dynamicCondition.entity.DynamicUser;
import com.lanlador.teacher.dao.dynamic.DynamicReleaseImage;
import com.lanlador.teacher.dao.dynamic.DynamicReleaseLabel;
import com.lanlador.teacher.dao.dynamic.DynamicReleaseResp;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布动态: text, up to nine photos and the circles to post to. The photos are uploaded one by one,
 * then the moment is released with their addresses; the released moment goes into the local
 * moment table, so the moment list shows it.
 */
@Route(path = "/Teacher/DynamicReleaseActivity")
public class DynamicReleaseActivity extends BaseActivity<DynamicReleaseDelegate>
        implements PhotoSelectAdapter.ISelectPhotoItemOnclickListener {

    private static final String TAG = "DynamicReleaseActivity";
    /**
     * Passed to the picker and matched in onActivityResult. Results returned under any other
     * request code are ignored here.
     */
    private static final int REQUEST_PHOTO = 188;
    /**
     * Caps the picker's selection; with the trailing placeholder, selectList then holds at most
     * ten entries.
     */
    private static final int MAX_PHOTO = 9;

    /** The chosen photos, with an empty entry last for the add button. */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Same objects are handed to the delegate, whose tag taps flip isSelect; submit reads those
     * flags.
     */
    private List<DynamicReleaseLabel.DataDao> labels = new ArrayList<>();
    /**
     * Filled by uploadPhoto in selection order and cleared at each release, so a retry after a
     * failed upload starts empty.
     */
    private List<DynamicReleaseImage> images = new ArrayList<>();
    private String mStudentUserId;
    /**
     * Captured when release is tapped, so submit, which runs after all uploads, sends the text as
     * it was at that moment.
     */
    private String mContent;

    /**
     * If the caller passes null, or the screen is opened by route without this extra,
     * mStudentUserId is null and is posted as such.
     */
    public static void startAction(Context context, String studentUserId) {
        Intent intent = new Intent(context, DynamicReleaseActivity.class);
        intent.putExtra("STUDENT_USER_ID", studentUserId);
        context.startActivity(intent);
    }

    @Override
    protected Class<DynamicReleaseDelegate> getDelegateClass() {
        return DynamicReleaseDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStudentUserId = getIntent().getStringExtra("STUDENT_USER_ID");
        viewDelegate.setTitle(v -> finish(), v -> release());
        // The placeholder is added before the adapter is set, so the grid shows the add button
        // from the start.
        selectList.add(new LocalMedia());
        viewDelegate.setPhotoAdapter(selectList, this);
        loadLabels();
    }

    @Override
    public void photoSelectOnclickListener() {
        // The add button's empty entry is not a photo: it is left out of the picker's selection.
        selectList.remove(selectList.size() - 1);
        // The list passed as preselection holds only real photos, so the picker can show which
        // ones were already chosen.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(MAX_PHOTO)
                .selectionMedia(selectList)
                .compress(true)
                .forResult(REQUEST_PHOTO);
        // Re-added right away so the trailing-placeholder rule holds again whatever the picker
        // returns.
        selectList.add(new LocalMedia());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the current selection and placeholder untouched.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PHOTO) {
            // The picker's result replaces the whole selection, including any previously chosen
            // photos the user kept or dropped, and the placeholder is appended last again.
            selectList.clear();
            selectList.addAll(PictureSelector.obtainMultipleResult(data));
            selectList.add(new LocalMedia());
            viewDelegate.notifyPhotoChanged();
        }
    }

    /**
     * 可发布的圈子
     */
    private void loadLabels() {
        // The circles are requested per user. A reply that fails or has no data keeps any earlier
        // labels and leaves the tags unchanged.
        HttpClient.build(URLS.DYNAMIC_RELEASE_LABEL + UserHelper.getInstance().getUserId()).bind(this)
                .addHeader("Authorization", "Basic cGlnOnBpZw==")
                .setHeader("Content-Type", "application/json")
                .get(new IHttpCallback<DynamicReleaseLabel>() {
                    @Override
                    public void onSuccess(DynamicReleaseLabel bean) {
                        if (bean.isSuccess() && bean.data != null) {
                            labels.clear();
                            labels.addAll(bean.data);
                            viewDelegate.setLabels(labels);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onProgress(long written, long total, double percent) {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * A moment needs text or a photo.
     */
    private void release() {
        mContent = viewDelegate.getContent();
        // selectList.size() <= 1 means only the placeholder is present. For example, empty text
        // with one photo gives size 2 and is allowed; empty text with no photo gives size 1 and
        // shows the toast.
        if (TextUtils.isEmpty(mContent) && selectList.size() <= 1) {
            ToastUtils.show("请输入动态内容");
            return;
        }
        KeyBoardUtils.hideSoftInput(this);
        // The loading view stays up until submit finishes or an upload fails; both paths hide it.
        viewDelegate.showLoadingView();
        images.clear();
        uploadPhoto(0);
    }

    /**
     * Uploads the photo at index, then the next; after the last one the moment is released.
     */
    private void uploadPhoto(int index) {
        // The last index is the placeholder. With two photos, size is 3: indices 0 and 1 upload,
        // and index 2 goes straight to submit. With no photos, index 0 already meets 0, so submit
        // runs at once.
        if (index >= selectList.size() - 1) {
            submit();
            return;
        }
        LocalMedia media = selectList.get(index);
        // Prefers the compressed copy the picker made, because compress(true) is set, and falls
        // back to the original path when none exists.
        String path = TextUtils.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath();
        // The upload address ends with the file's MD5.
        HttpClient.build(URLS.FILE_SERVER_URL + MD5.getFileMd5(path)).bind(this)
                .upload(new File(path), new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject json = JSON.parseObject(result);
                        // A reply that is not a JSON object, or has no data key, goes to this
                        // callback's onFailure: the loading view is hidden, the toast shows, and
                        // neither further uploads nor the release happen.
                        if (json == null || !json.containsKey("data")) {
                            onFailure(new IOException(json == null ? "上传失败" : json.getString("message")));
                            return;
                        }
                        DynamicReleaseImage image = new DynamicReleaseImage();
                        // Records the photo's position in the selection alongside its returned
                        // address.
                        image.index = index;
                        image.url = json.getString("data");
                        images.add(image);
                        // The next upload starts only after this one succeeds, so uploads never
                        // overlap and images stays in selection order.
                        uploadPhoto(index + 1);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        viewDelegate.hideLoadingView();
                        ToastUtils.show("图片上传失败");
                    }

                    @Override
                    public void onProgress(long written, long total, double percent) {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    private void submit() {
        // Only tags the user turned on become circle entries; with none selected an empty list is
        // sent.
        List<Map<String, String>> circles = new ArrayList<>();
        for (DynamicReleaseLabel.DataDao label : labels) {
            if (label.isSelect) {
                Map<String, String> circle = new HashMap<>();
                circle.put("sysCircleId", label.sysCircleId);
                circle.put("sysCircleName", label.sysCircleName);
                circles.add(circle);
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put("images", images);
        params.put("sysCircle", circles);
        // The body carries userId, studentUserId, the text captured at release, the uploaded
        // images and the chosen circles.
        HttpClient.build(URLS.DYNAMIC_RELEASE).bind(this)
                .addHeader("Authorization", "Basic cGlnOnBpZw==")
                .setHeader("Content-Type", "application/json")
                .addParam("userId", UserHelper.getInstance().getUserId())
                .addParam("studentUserId", mStudentUserId)
                .addParam("content", mContent)
                .addParams(params)
                .post(new IHttpCallback<DynamicReleaseResp>() {
                    @Override
                    public void onSuccess(DynamicReleaseResp bean) {
                        Logger.d(TAG, "release result=" + bean);
                        viewDelegate.hideLoadingView();
                        // A reply that is not successful, or carries no moment, shows the server's
                        // message and keeps the screen open so the user can retry.
                        if (!bean.isSuccess() || bean.data == null) {
                            ToastUtils.show(bean.message);
                            return;
                        }
                        BaseDatabase database = BaseDatabase.getInstance();
                        // The author row is inserted before the moment, so the local moment list
                        // has the current user's name and picture to show beside it.
                        DynamicUser me = new DynamicUser();
                        me.userId = UserHelper.getInstance().getUserId();
                        me.userName = UserHelper.getInstance().getUserName();
                        me.headPicture = UserHelper.getInstance().getHeadUrl();
                        database.userDao().insert(Collections.singletonList(me));
                        database.conditionDao().insert(bean.data);
                        ToastUtils.show("发布成功");
                        // Finishing only after both inserts means the moment list opens onto the
                        // newly stored moment.
                        finish();
                    }

                    @Override
                    public void onFailure(IOException e) {
                        viewDelegate.hideLoadingView();
                        ToastUtils.show("发布失败");
                    }

                    @Override
                    public void onProgress(long written, long total, double percent) {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
