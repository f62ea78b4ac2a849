/*
 * Runs one report form. It loads the option lists for report persons, types, levels and ranges
 * into reportDao through a view model, and the user picks each option by index through
 * SelectFragment. The user also picks a date and time and up to three images. commit checks every
 * field and uploads the local images. Each upload result is added to remoteImages, and when that
 * list is as long as images, commit runs again and sends the report with the comma-joined remote
 * paths. A loading dialog covers the fetch and the commit and is closed by the success, failure
 * and commit observers.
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
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jsc.kit.datetimepicker.widget.DateTimePicker;

public class AccidentReportTabFragment extends BaseFragment<AccidentReportTabDelegate> {

    private static final String TAG = "DangerReportTabFragment";

    private AccidentReportTabViewModel viewModel;
    private FilesUploadViewModel uploadModel;
    private AccidentReportDao reportDao;
    private DialogFragment loadingDialog;

    /**
     * A value of -1 means nothing has been chosen yet; commit refuses to submit while any of these
     * four indexes is negative.
     */
    private int reportPersonIndex = -1;
    private int typeIndex = -1;
    private int levelIndex = -1;
    private int rangeIndex = -1;
    private Date currentDate;
    /**
     * Local file paths shown in the image strip; addImage caps the list at three.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Strings returned by the upload observer, kept in the order they arrive. When its size equals
     * images.size(), every local image counts as uploaded.
     */
    private List<String> remoteImages = new ArrayList<>(3);
    /**
     * The slot that the next gallery result fills. A value equal to images.size() means append; a
     * smaller value means replace that image.
     */
    private int currentImage;

    @Override
    protected Class<AccidentReportTabDelegate> getDelegateClass() {
        return AccidentReportTabDelegate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tapping an existing image points currentImage at it, so the picked picture replaces it.
        // The result comes back through onActivityResult, which the activity passes on.
        viewDelegate.initRecyclerView(images, (group, checkedId) -> {
            currentImage = checkedId;
            ImageHelper.openGallery(getActivity(), 1);
        });

        uploadModel = ViewModelProviders.of(this).get(FilesUploadViewModel.class);
        // Each finished upload passes its returned string to saveImage, which may start the second
        // pass of commit.
        uploadModel.getFilesUploaMutableLiveData(getActivity()).observe(this, this::saveImage);
        uploadModel.getErrorInfo().observe(this, this::handleFailure);

        viewModel = ViewModelProviders.of(this).get(AccidentReportTabViewModel.class);
        viewModel.getErrorInfo().observe(this, this::handleFailure);
        viewModel.getAccidentReport().observe(this, this::handleSuccess);
        viewModel.getCommitSuccessInfo().observe(this, this::handleCommitSuccess);

        loadData();
    }

    @Override
    protected void bindEvenListener() {
        viewDelegate.setOnClickListener(R.id.accident_report_tab_target_tv, v -> selectReportPerson());
        viewDelegate.setOnClickListener(R.id.accident_report_tab_type_tv, v -> selectType());
        viewDelegate.setOnClickListener(R.id.accident_report_tab_level_tv, v -> selectLevel());
        viewDelegate.setOnClickListener(R.id.accident_report_tab_range_tv, v -> selectRange());
        viewDelegate.setOnClickListener(R.id.accident_report_tab_time_tv, v -> selectDateAndTime());
        viewDelegate.setOnClickListener(R.id.accident_report_tab_add_image_ib, v -> addImage());
        viewDelegate.setOnClickListener(R.id.accident_report_tab_commit_btn, v -> commit());
    }

    private void loadData() {
        // The loading dialog needs a fragment manager, so nothing is fetched while the fragment is
        // detached.
        if (getFragmentManager() == null) {
            return;
        }

        loadingDialog = DialogFactory.createLoadingDialog();
        loadingDialog.show(getFragmentManager(), TAG);
        // The result arrives at handleSuccess or handleFailure, and both close the dialog.
        viewModel.fetchReportPersons();
    }

    /**
     * Shared by both view models, so a failed option fetch, upload or submit all end the loading
     * state.
     */
    private void handleFailure(Throwable e) {
        e.printStackTrace();
        closeDialog();
        ToastUtils.show(e.getMessage());
    }

    private void handleSuccess(AccidentReportDao data) {
        closeDialog();
        this.reportDao = data;
    }

    private void handleCommitSuccess(String string) {
        closeDialog();
        ToastUtils.show("提交成功");
        // Finishing the host activity closes both tabs once a report is submitted.
        getActivity().finish();
    }

    /**
     * Entered both from the commit button and from saveImage once all uploads have returned. The
     * checks run again each time, and the options loaded into reportDao must be present before the
     * submit branch is reached.
     */
    private void commit() {
        if (getFragmentManager() == null) {
            return;
        }

        if (TextUtils.isEmpty(viewDelegate.getAccidentTitle())) {
            ToastUtils.show("请输入事故标题");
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

        if (levelIndex < 0) {
            ToastUtils.show("请选择级别");
            return;
        }

        if (rangeIndex < 0) {
            ToastUtils.show("请选择范围");
            return;
        }

        if (currentDate == null) {
            ToastUtils.show("请选择时间");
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

        // Any earlier dialog is closed before the new one is created, so no shown dialog is left
        // without a reference.
        closeDialog();
        loadingDialog = DialogFactory.createLoadingDialog();
        loadingDialog.show(getFragmentManager(), TAG);

        // Differing sizes mean the images still need uploading: old results are cleared and every
        // local path is uploaded. For example, two images and zero results give two uploads, and
        // the second saveImage makes both sizes 2 and calls commit, which then takes the else
        // branch. With no images both sizes are 0, and the report is sent right away with an empty
        // image string.
        if (images.size() != remoteImages.size()) {
            remoteImages.clear();
            for (String path : images) {
                uploadModel.putFilesUpload(path, new File(path));
            }
        } else {
            // Joins the remote paths with commas, giving "a,b" for two images.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < remoteImages.size(); i++) {
                if (i > 0) {
                    sb.append(",");
                }
                sb.append(remoteImages.get(i));
            }

            // The time is sent with seconds, unlike the minutes-only text shown on screen. Each
            // index can only have been set from a selector, which reads the same reportDao lists,
            // so the lookups line up.
            viewModel.commit(viewDelegate.getAccidentTitle(),
                    viewDelegate.getDescription(),
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(currentDate),
                    reportDao.typeList.get(typeIndex).codeId,
                    reportDao.levelList.get(levelIndex).codeId,
                    viewDelegate.getAccidentLocation(),
                    reportDao.rangeList.get(rangeIndex).codeId,
                    reportDao.reportPersonList.get(reportPersonIndex).userId,
                    reportDao.reportPersonList.get(reportPersonIndex).userName,
                    sb.toString());
        }
    }

    private void saveImage(String imagePath) {
        remoteImages.add(imagePath);
        // Only exact equality starts the submit, so the last upload to return triggers it.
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
        // While the options are not loaded, a tap starts the fetch again instead of opening the
        // selector, and the user must tap again once it finishes.
        if (reportDao == null) {
            loadData();
            return;
        }
        List<String> temp = new ArrayList<>();
        for (AccidentReportDao.ReportPersonListDao.ReportPersonDao dao : reportDao.reportPersonList) {
            temp.add(dao.userName);
        }

        // Index 0 is preselected when nothing has been chosen. The label list follows the order of
        // reportPersonList, so checkedId is a valid index into both.
        SelectFragment.startAction(getFragmentManager(), "设置报告对象", temp, reportPersonIndex < 0 ? 0 : reportPersonIndex,
                (group, checkedId) -> {
                    reportPersonIndex = checkedId;
                    viewDelegate.setReportPerson(temp.get(checkedId));
                });
    }

    private void selectType() {
        if (reportDao == null) {
            loadData();
            return;
        }
        List<String> temp = new ArrayList<>();
        for (AccidentReportDao.TypeListDao.TypeDao dao : reportDao.typeList) {
            temp.add(dao.codeDesc);
        }

        SelectFragment.startAction(getFragmentManager(), "设置类型", temp, typeIndex < 0 ? 0 : typeIndex,
                (group, checkedId) -> {
                    typeIndex = checkedId;
                    viewDelegate.setType(temp.get(checkedId));
                });
    }

    private void selectLevel() {
        if (reportDao == null) {
            loadData();
            return;
        }
        List<String> temp = new ArrayList<>();
        for (AccidentReportDao.LevelListDao.LevelDao dao : reportDao.levelList) {
            temp.add(dao.codeDesc);
        }

        SelectFragment.startAction(getFragmentManager(), "设置级别", temp, levelIndex < 0 ? 0 : levelIndex,
                (group, checkedId) -> {
                    levelIndex = checkedId;
                    viewDelegate.setLevel(temp.get(checkedId));
                });
    }

    private void selectRange() {
        if (reportDao == null) {
            loadData();
            return;
        }
        List<String> temp = new ArrayList<>();
        for (AccidentReportDao.RangeListDao.RangeDao dao : reportDao.rangeList) {
            temp.add(dao.codeDesc);
        }

        SelectFragment.startAction(getFragmentManager(), "设置范围", temp, rangeIndex < 0 ? 0 : rangeIndex,
                (group, checkedId) -> {
                    rangeIndex = checkedId;
                    viewDelegate.setRange(temp.get(checkedId));
                });
    }

    private void selectDateAndTime() {
        if (getContext() == null) {
            return;
        }

        // The bounds are 2010-01-01 00:00 and 2050-01-01 00:00. Seconds and milliseconds are not
        // reset and keep the current clock values.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 2010);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);

        Date min = calendar.getTime();

        calendar.set(Calendar.YEAR, 2050);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);

        Date max = calendar.getTime();

        // Confirming a date stores it for commit and shows it to the minute.
        DateTimePicker picker = new DateTimePicker(getContext(), date -> {
            currentDate = date;
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
            viewDelegate.setTime(time);
        }, min, max);

        // The picker starts at the current time when no date has been chosen, otherwise at the
        // previous choice.
        if (currentDate == null) {
            currentDate = new Date();
        }
        picker.show(currentDate);
    }

    private void addImage() {
        // Three is the upper limit; replacing an existing image through a strip tap does not go
        // through this check.
        if (images.size() == 3) {
            ToastUtils.show("最多只能上传 3 张图片");
            return;
        }
        // Setting the slot to the current size makes the next gallery result append.
        currentImage = images.size();
        ImageHelper.openGallery(getActivity(), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.d(TAG, "onActivityResult called! " + hashCode());

        // Only a successful result from the picture selector's choose request is handled; other
        // results and cancellations are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            for (int i = 0; i < list.size(); i++) {
                String path = list.get(i).getPath();
                // Entries without a path are skipped, so they never reach images or the upload.
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                if (currentImage == images.size()) {
                    images.add(currentImage, path);
                    // After the append, size - 1 is the new item's position, which equals
                    // currentImage.
                    viewDelegate.notifyItemInserted(images.size() - 1);
                } else {
                    // A replacement clears remoteImages, so the next commit uploads everything
                    // again. For example, replacing slot 1 of three uploaded images makes the
                    // sizes 3 and 0.
                    images.remove(currentImage);
                    remoteImages.clear();
                    images.add(currentImage, path);
                    viewDelegate.notifyItemChanged(currentImage);
                }
            }
        }
    }
}
