/*
 * Shows the app update prompt, built from an UpdateAppBean.DataDao passed in the arguments.
 * Tapping OK checks the storage write permission and requests it if needed. It then binds to
 * DownloadService, whose binder starts the download with the same DataDao, and the dialog
 * dismisses itself. A forced update uses a separate layout, and pressing back twice within five
 * seconds closes all activities instead of the dialog.
 */
package com.common.update;

import android.Manifest;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.app.ActivityCompat;

import com.briviria.base.ActivityControler;
import com.briviria.utils.Logger;
import com.common.dao.UpdateAppBean;
import com.exam.shuo.commonlib.R;

/**
 * 升级dialog
 *
 */
public class UpdateDialogFragment extends AppCompatDialogFragment {

    private static final String TAG = "UpdateDialogFragment";

    public static final String BUNDLE_DATA = "bundle_data";

    /**
     * A null bundle leaves the arguments unset, which later gives a null dataDao and the default
     * view.
     */
    public static UpdateDialogFragment newInstance(Bundle bundle) {
        UpdateDialogFragment dialogFragment = new UpdateDialogFragment();
        if (bundle != null) {
            dialogFragment.setArguments(bundle);
        }
        return dialogFragment;
    }

    private UpdateAppBean.DataDao dataDao;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DataDao is read back under BUNDLE_DATA, and its httpManager is overwritten with a
        // fresh UpdateAppHttpUtil.
        dataDao = getArguments() != null ? (UpdateAppBean.DataDao) getArguments().getSerializable(BUNDLE_DATA) : null;
        if (dataDao != null) {
            dataDao.httpManager = new UpdateAppHttpUtil();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background leaves only the layout's own shape visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));// 防止系统默认背景影响
        // The custom layout is used only when both dataDao and appVersionsPtVO exist; initView
        // relies on this because it dereferences them without checks.
        if (dataDao != null && dataDao.appVersionsPtVO != null) {
            View view = inflater.inflate(R.layout.update_dialog, null);
            //强制更新
            if (dataDao.forceUpdate != 0 && dataDao.forceUpdate == 1) {
                view.findViewById(R.id.update_close_iv).setVisibility(View.GONE);
                view = inflater.inflate(R.layout.update_force_dialog, null);
            }
            return view;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {//监听返回键
                // The first press stores the time, and a second press within 5000 ms finishes
                // every activity: presses at 0 s and 3 s quit, while presses at 0 s and 7 s only
                // restart the window. Because exitTime starts at 0, the first press only records.
                // The back key's down event is consumed.
                if ((System.currentTimeMillis() - exitTime) > 5000) {//判断两次返回时间间隔
                    exitTime = System.currentTimeMillis();
                } else {
                    ActivityControler.getInstance().finishAllActivity();
                }
                return true;
            } else {
                return false;
            }
        });
    }

    private long exitTime = 0;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        // title
        ((TextView) view.findViewById(R.id.update_title_tv)).setText(String.format("是否升级到%s版本？", dataDao.appVersionsPtVO.versionInfo));
        // updateInfo
        ((TextView) view.findViewById(R.id.update_info_tv)).setText(dataDao.appVersionsPtVO.updateContent);
        // finish
        view.findViewById(R.id.update_close_iv).setOnClickListener(v -> this.dismiss());
        // ok
        view.findViewById(R.id.update_ok_tv).setOnClickListener(v -> checkSelfPermission());
    }

    /**
     * Shown as a toast when the system suggests explaining why storage access is needed.
     */
    public static final String TIPS = "请授权访问存储空间权限，否则App无法更新";

    //按6.0以后的动态授权
    private void checkSelfPermission() {
        // Both branches request the permission with request code 1; the rationale branch only
        // shows the toast first. If access is already granted, the download starts at once.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(getActivity(), TIPS, Toast.LENGTH_LONG).show();
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        } else {
            installApp();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the request above; a denial or an empty result does nothing and the
        // dialog stays open.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            installApp();
        }
    }

    private void installApp() {
        downloadApp();
    }

    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.d(TAG, "onServiceConnected");
            // The binder must be DownloadService's DownloadBinder; the download starts with this
            // fragment's dataDao and null as the second argument.
            DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
            binder.start(dataDao, null);
        }
    };

    private void downloadApp() {
        // The bind uses the application context, so it is not tied to the activity. The dialog is
        // dismissed at once, and the conn field keeps the connection callback reachable
        // afterwards.
        DownloadService.bindService(getActivity().getApplicationContext(), conn);
        this.dismiss();
    }
}
