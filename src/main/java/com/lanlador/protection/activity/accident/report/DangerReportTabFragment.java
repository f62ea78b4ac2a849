/*
 * Drives the hazard report form. When the view is created it wires the image list, observes the
 * upload, option and commit LiveData, and starts loading the selection options behind a loading
 * dialog. The person and type are chosen from lists in the loaded AccidentReportDao and stored as
 * indexes; up to three gallery images are kept as local paths. Submitting validates the form and
 * uploads every local image. Each upload result arrives in saveImage, and once the remote paths
 * match the local ones in count, commit runs again and sends the report with the remote paths
 * joined by commas. On success the host activity is finished.
 */
package com.lanlador.protection.activity.accident.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import com.briviria.base.BaseFragment;
import com.briviria.utils.Logger;
import com.common.dialog.DialogFactory;
import com.common.viewModel.FilesUploadViewModel;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.im.media.ImageHelper;
import com.lanlador.protection.R;
import com.lanlador.protection.activity.accident.report.select.SelectFragment;
import com.lanlador.protection.dao.AccidentReportDao;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DangerReportTabFragment extends BaseFragment<DangerReportTabDelegate> {

    private static final String TAG = "DangerReportTabFragment";
    private DialogFragment loadingDialog;
    private DangerTabViewModel viewModel;
    private FilesUploadViewModel uploadModel;
    private AccidentReportDao reportDao;
    /**
     * -1 means nothing has been chosen; commit refuses to submit while either index is negative.
     */
    private int reportPersonIndex = -1;
    private int typeIndex = -1;
    /**
     * The slot that the next picked image fills. When it equals images.size() the image is
     * appended; a smaller value replaces the image at that position.
     */
    private int currentImage;
    private List<String> images = new ArrayList<>();

    /**
     * Remote paths, added in upload completion order. A size equal to images.size() is taken to
     * mean that every image has been uploaded.
     */
    private List<String> remoteImages = new ArrayList<>(3);

    @Override
    protected Class<DangerReportTabDelegate> getDelegateClass() {
        return DangerReportTabDelegate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tapping an existing image sets currentImage to its position, so the next pick replaces
        // that image instead of appending.
        viewDelegate.initRecyclerView(images, (group, p) -> {
            currentImage = p;
            ImageHelper.openGallery(getActivity(), 1);
        });
        uploadModel = ViewModelProviders.of(this).get(FilesUploadViewModel.class);
        uploadModel.getFilesUploaMutableLiveData(getActivity()).observe(this, this::saveImage);
        uploadModel.getErrorInfo().observe(this, this::handleFailure);
        viewModel = ViewModelProviders.of(this).get(DangerTabViewModel.class);
        viewModel.getErrorInfo().observe(this, this::handleFailure);
        viewModel.getAccidentReport().observe(this, this::handleSuccess);
        viewModel.getCommitSuccessInfo().observe(this, this::handleCommitSuccess);
        loadData();

    }

    @Override
    protected void bindEvenListener() {
        viewDelegate.setOnClickListener(R.id.danger_report_tab_target_tv, v -> selectReportPerson());
        viewDelegate.setOnClickListener(R.id.danger_report_tab_type_tv, v -> selectType());
        viewDelegate.setOnClickListener(R.id.danger_report_tab_add_image_ib, v -> addImage());
        viewDelegate.setOnClickListener(R.id.danger_report_tab_commit_btn, v -> commit());
    }

    private void loadData() {
        // The FragmentManager is null when the fragment is not attached. Without it no dialog can
        // be shown, so the load is skipped.
        if (getFragmentManager() == null) {
            return;
        }
        loadingDialog = DialogFactory.createLoadingDialog();
        loadingDialog.show(getFragmentManager(), TAG);
        viewModel.fetchReportPersons();
    }

    private void handleFailure(Throwable error) {
        error.printStackTrace();
        closeDialog();
        ToastUtils.show(error.getMessage());
    }

    /**
     * Only stores the options. Nothing is shown until the user opens a picker, and the pickers
     * require this object to be set.
     */
    private void handleSuccess(AccidentReportDao reportDao) {
        closeDialog();
        this.reportDao = reportDao;

    }

    private void handleCommitSuccess(String result) {
        closeDialog();
        ToastUtils.show("提交成功");
        getActivity().finish();
    }

    private void commit() {

        if (getFragmentManager() == null) {
            return;
        }

        if (TextUtils.isEmpty(viewDelegate.getAccidentTitle())) {
            ToastUtils.show("请输入隐患标题");
            return;
        }
        if (reportPersonIndex < 0) {
            ToastUtils.show("请选择报告对象");
            return;
        }
        if (typeIndex < 0) {
            ToastUtils.show("请选择类型");
            return;
        }
        if (TextUtils.isEmpty(viewDelegate.getAccidentLocation())) {
            ToastUtils.show("请输入地点");
            return;
        }
        if (TextUtils.isEmpty(viewDelegate.getDescription())) {
            ToastUtils.show("请输入描述信息");
            return;
        }

        // Any earlier dialog is dismissed first, so replacing the reference does not leave an old
        // dialog on screen.
        closeDialog();
        loadingDialog = DialogFactory.createLoadingDialog();
        loadingDialog.show(getFragmentManager(), TAG);
        // Example: with two local images and none uploaded, the sizes are 2 and 0, so two uploads
        // start. The second saveImage brings the sizes to 2 and 2, commit runs again, and the else
        // branch submits. With no images both sizes are 0, so the report is sent at once with an
        // empty images string.
        if (images.size() != remoteImages.size()) {
            remoteImages.clear();
            for (String path : images) {
                uploadModel.putFilesUpload(path, new File(path));
            }
        } else {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < remoteImages.size(); i++) {
                if (i > 0) {
                    builder.append(",");
                }
                builder.append(remoteImages.get(i));
            }
            // The indexes can only have been set by the pickers, which open only after reportDao
            // is loaded, so reportDao is non-null here. effectiveDt, the level code and the
            // influence code are always sent as null.
            viewModel.commit(viewDelegate.getAccidentTitle(), viewDelegate.getDescription(), null, reportDao.typeList.get(typeIndex).codeId,
                    null, viewDelegate.getAccidentLocation(), null, reportDao.reportPersonList.get(reportPersonIndex).userId,
                    reportDao.reportPersonList.get(reportPersonIndex).userName,
                    builder.toString()
            );
        }

    }

    private void saveImage(String path) {
        remoteImages.add(path);
        // If an upload fails, handleFailure closes the dialog and the sizes never match. The next
        // commit then clears remoteImages and uploads every image again.
        if (remoteImages.size() == images.size()) {
            commit();
        }
    }

    private void closeDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void selectReportPerson() {
        // The options have not loaded yet, or their load failed, so a tap retries the load instead
        // of opening the picker.
        if (reportDao == null) {
            loadData();
            return;
        }
        List<String> items = new ArrayList<>();
        for (AccidentReportDao.ReportPersonListDao.ReportPersonDao reportPersonDao : reportDao.reportPersonList) {
            items.add(reportPersonDao.userName);
        }
        SelectFragment.startAction(
                getFragmentManager(),
                "设置报告对象",
                items,
                reportPersonIndex < 0 ? 0 : reportPersonIndex,
                (group, p) -> {
                    reportPersonIndex = p;
                    viewDelegate.setReportPerson(items.get(p));
                });
    }

    private void selectType() {
        if (reportDao == null) {
            loadData();
            return;
        }
        List<String> items = new ArrayList<>();
        for (AccidentReportDao.TypeListDao.TypeDao typeDao : reportDao.typeList) {
            items.add(typeDao.codeDesc);
        }
        SelectFragment.startAction(
                getFragmentManager(),
                "设置类型",
                items,
                typeIndex < 0 ? 0 : typeIndex,
                (group, p) -> {
                    typeIndex = p;
                    viewDelegate.setType(items.get(p));
                });
    }

    private void addImage() {
        // Caps the list at three images.
        if (images.size() == 3) {
            ToastUtils.show("最多只能上传 3 张图片");
            return;
        }
        // Points at the end of the list, so the picked image is appended.
        currentImage = images.size();
        ImageHelper.openGallery(getActivity(), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Logger.d(TAG, "onActivityResult called! " + hashCode());
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            default:
                break;
            case 188:
                // 图片选择
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // Items with an empty path are skipped. Each remaining path is placed at
                // currentImage.
                for (int i = 0; i < selectList.size(); i++) {
                    String localPath = selectList.get(i).getPath();
                    if (!TextUtils.isEmpty(localPath)) {
                        if (currentImage == images.size()) {
                            images.add(currentImage, localPath);
                            viewDelegate.notifyItemInserted(images.size() - 1);
                        } else {
                            // Replacing an image clears remoteImages, because the uploaded set no
                            // longer matches the local one. The next commit then re-uploads every
                            // image.
                            images.remove(currentImage);
                            remoteImages.clear();
                            images.add(currentImage, localPath);
                            viewDelegate.notifyItemChanged(currentImage);
                        }
                    }
                }
                break;
        }
    }
}
