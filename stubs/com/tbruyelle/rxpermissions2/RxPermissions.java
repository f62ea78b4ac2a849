// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): asks for runtime permissions through
// the platform calls (ContextCompat.checkSelfPermission, Fragment.requestPermissions) and reports
// the answer as an RxJava Observable.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;

    private final FragmentActivity activity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    /** Emits once: true if every permission is granted (asking the user for those that are not). */
    public Observable<Boolean> request(final String... permissions) {
        boolean all = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                all = false;
            }
        }
        if (all) {
            return Observable.just(true);
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        PublishSubject<Boolean> subject = PublishSubject.create();
        fragment.subject = subject;
        fragment.requestPermissions(permissions, REQUEST_CODE);
        return subject;
    }

    /** A fragment without a view that receives the answer to the permission request. */
    public static class RequestFragment extends Fragment {
        PublishSubject<Boolean> subject;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || subject == null) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            PublishSubject<Boolean> s = subject;
            subject = null;
            s.onNext(granted);
            s.onComplete();
        }
    }
}
