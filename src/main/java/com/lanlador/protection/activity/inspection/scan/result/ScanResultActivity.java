/*
 * Form for recording one place's inspection outcome after a scan. onCreate takes the place id from
 * the scanned "type&placeId" extra and asks ScanResultViewModel to load the place, its report
 * persons and its danger levels. Once all are loaded, the first person and the first level are
 * shown as defaults. Up to three gallery images are held as local paths. On commit they are
 * uploaded first, and each returned URL is collected. When the counts match, commit runs again and
 * posts the form with the URLs joined by commas. Errors from either view model hide the loading
 * view and show a toast.
 */
package com.lanlador.protection.activity.inspection.scan.result;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSON;
import com.briviria.base.BaseActivity;
import com.briviria.utils.Logger;
import com.common.business.BaseDao;
import com.common.viewModel.FilesUploadViewModel;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.im.media.ImageHelper;
import com.lanlador.protection.R;
import com.lanlador.protection.activity.inspection.scan.result.status.StatusSelectFragment;
import com.lanlador.protection.activity.inspection.scan.success.InspectionSuccessActivity;
import com.lanlador.protection.dao.InspectionPlaceDao;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ScanResultActivity extends BaseActivity<ScanResultDelegate> {
    private static final String TAG = "ScanResultActivity";

    private FilesUploadViewModel uploadModel;
    private ScanResultViewModel viewModel;
    /**
     * Status text as shown on screen. It is read from the layout in onCreate and replaced by
     * setStatus. Only the exception status makes commit send a reporter and a danger level.
     */
    private String currentStatus;
    /**
     * Stays null until all three loads succeed; the two pickers return early while it is null.
     */
    private InspectionPlaceDao placeDao;
    /**
     * Local paths in display order. The adapter reads this same list, so each change is followed
     * by a notify call.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Uploaded URLs in the order they arrive. A size equal to that of images means the upload is
     * complete. It is cleared when an image is replaced, so the next commit uploads everything
     * again.
     */
    private List<String> remoteImages = new ArrayList<>(3);
    /**
     * Slot for the next picked image: images.size() appends, and a smaller index replaces that
     * thumbnail.
     */
    private int position;
    /**
     * Indices into the loaded lists. Both start at 0, which matches the first entries that
     * handleSuccess shows.
     */
    private int reportPerson;
    private int reportLevel;
    private String placeId;

    @Override
    protected Class<ScanResultDelegate> getDelegateClass() {
        return ScanResultDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String data = getIntent().getStringExtra(TAG);
        // The extra must contain an ampersand; for "check&42", split[1] gives placeId "42".
        String[] split = data.split("&");
        placeId = split[1];
        Logger.d(TAG, "data = " + data);

        // Tapping an existing thumbnail sets position to its index, so the picked image replaces
        // it.
        viewDelegate.initRecyclerView(images, (group, checkedId) -> {
            position = checkedId;
            ImageHelper.openGallery(this, 1);
        });

        uploadModel = ViewModelProviders.of(this).get(FilesUploadViewModel.class);
        // Each finished upload delivers one URL to saveImage. Upload errors share handleFailure
        // with the load errors.
        uploadModel.getFilesUploaMutableLiveData(this).observe(this, this::saveImage);
        uploadModel.getErrorInfo().observe(this, this::handleFailure);

        viewModel = ViewModelProviders.of(this).get(ScanResultViewModel.class);
        viewModel.getCurrentStatus().observe(this, this::setStatus);
        viewModel.getPlaceInfo().observe(this, this::handleSuccess);
        viewModel.getErrorInfo().observe(this, this::handleFailure);
        viewModel.getCommitResult().observe(this, this::handleCommitResult);
        // Starts the chained loads. handleSuccess runs only after all three requests succeed.
        viewModel.fetchPlaceInfo(placeId);

        // Initial status comes from the layout's own text, before any selection is made.
        currentStatus = viewDelegate.getCurrentStatus();
    }

    @Override
    protected void bindEvenListener() {
        viewDelegate.initTitle(view -> finish());
        viewDelegate.setOnClickListener(R.id.security_result_report_target_tv, view -> changeReportTarget());
        viewDelegate.setOnClickListener(R.id.security_result_report_type_tv, view -> changeDangerLevel());
        viewDelegate.setOnClickListener(R.id.security_result_status_tv, view -> StatusSelectFragment.startAction(getSupportFragmentManager(),currentStatus));
        viewDelegate.setOnClickListener(R.id.security_result_add_image_ib, view -> addImage());
        viewDelegate.setOnClickListener(R.id.security_result_commit_btn, view -> commit());
    }

    private void handleFailure(Throwable throwable) {
        throwable.printStackTrace();
        viewDelegate.hideLoadingView();
        ToastUtils.show(throwable.getMessage());
    }

    private void handleSuccess(InspectionPlaceDao result) {
        viewDelegate.hideLoadingView();
        Logger.d(TAG, JSON.toJSONString(result));
        placeDao = result;
        viewDelegate.setLocation(result.data.placeName);
        // The defaults are the first entries, so both lists must be non-empty here.
        viewDelegate.setReportName(result.reportPersonList.get(0).userName);
        viewDelegate.setReportType(result.dangerLevelList.get(0).codeDesc);
    }

    private void handleCommitResult(BaseDao result) {
        viewDelegate.hideLoadingView();
        // A successful post opens the success screen and closes the form. Otherwise the server
        // message is shown and the form stays open for another try.
        if (result.isSuccess()) {
            InspectionSuccessActivity.startAction(this);
            finish();
        } else {
            ToastUtils.show(result.message);
        }
    }

    /**
     * Runs in two passes when images are attached. With two images and no URLs, it uploads both.
     * After the second URL arrives, saveImage calls it again, the sizes 2 and 2 match, and it
     * posts. With no images both sizes are 0, so it posts at once with an empty imagePath.
     */
    private void commit() {
        if (TextUtils.isEmpty(viewDelegate.getRemark())) {
            ToastUtils.show("备注为空");
            return;
        }
        viewDelegate.showLoadingView();
        if (images.size() != remoteImages.size()) {
            // Upload local images first; saveImage() calls commit() again once all are uploaded
            remoteImages.clear();
            for (String image : images) {
                uploadModel.putFilesUpload(image, new File(image));
            }
        } else {
            // Joins the URLs with commas, so ["a", "b"] becomes "a,b".
            StringBuilder builder = new StringBuilder();
            for (int index = 0; index < remoteImages.size(); index++) {
                if (index > 0) {
                    builder.append(",");
                }
                builder.append(remoteImages.get(index));
            }
            // Only the exception status sends the chosen reporter's name and id and the danger
            // code; any other status sends empty strings.
            boolean isException = currentStatus.equals("异常");
            viewModel.commit(placeDao, isException, viewDelegate.getRemark(), builder.toString(),
                    isException ? placeDao.reportPersonList.get(reportPerson).userName : "",
                    isException ? placeDao.reportPersonList.get(reportPerson).userId : "",
                    isException ? placeDao.dangerLevelList.get(reportLevel).codeId : "");
        }
    }

    private void changeDangerLevel() {
        if (placeDao == null) {
            return;
        }
        viewDelegate.showDangerLevelList(placeDao.dangerLevelList, (group, checkedId) -> {
            reportLevel = checkedId;
            viewDelegate.setReportType(placeDao.dangerLevelList.get(checkedId).codeDesc);
        });
    }

    private void changeReportTarget() {
        if (placeDao == null) {
            return;
        }
        viewDelegate.showReportTargetList(placeDao.reportPersonList, (group, checkedId) -> {
            reportPerson = checkedId;
            viewDelegate.setReportName(placeDao.reportPersonList.get(checkedId).userName);
        });
    }

    private void setStatus(String status) {
        currentStatus = status;
        viewDelegate.setStatus(status);
        viewDelegate.showExceptionView("异常".equals(status) ? View.VISIBLE : View.GONE);
    }

    private void addImage() {
        // Caps the form at three images.
        if (images.size() == 3) {
            ToastUtils.show("最多只能上传 3 张图片");
            return;
        }
        // Appending: the picked image lands after the last thumbnail.
        position = images.size();
        ImageHelper.openGallery(this, 1);
    }

    private void saveImage(String url) {
        remoteImages.add(url);
        // Once the URL count reaches the image count, commit re-enters and takes the posting
        // branch.
        if (remoteImages.size() == images.size()) {
            commit();
        }
    }

    /**
     * Passes the scanned string under the TAG key, which onCreate reads back.
     */
    public static void startAction(Activity activity, String data) {
        Intent intent = new Intent(activity, ScanResultActivity.class);
        intent.putExtra(TAG, data);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Only the picker's result is handled, and its media are read through PictureSelector.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
            for (int index = 0; index < localMedias.size(); index++) {
                String path = localMedias.get(index).getPath();
                if (!TextUtils.isEmpty(path)) {
                    // At the end of the list the path is appended. Otherwise it replaces the
                    // tapped slot, and the stale URLs are cleared so every image is uploaded again
                    // on commit.
                    if (position == images.size()) {
                        images.add(position, path);
                        viewDelegate.notifyItemInserted(images.size() - 1);
                    } else {
                        remoteImages.clear();
                        images.remove(position);
                        images.add(position, path);
                        viewDelegate.notifyItemChanged(position);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses any loading view still showing before the screen goes away.
        viewDelegate.hideLoadingView();
        super.onDestroy();
    }
}
