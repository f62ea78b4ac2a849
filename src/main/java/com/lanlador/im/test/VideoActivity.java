/*
 * Full-screen video capture screen that returns a recorded clip to its caller through the activity
 * result. The VideoRecordView listener drives it: start runs VideoHelper.startRecord on the thread
 * pool and keeps a CountDownLatch. A stop then calls stopRecord or restartRecord, and both wait on
 * that latch first. This way the helper is never stopped or recreated before the background start
 * has finished and set videoFile. After a stop, the send button returns the path and length with
 * RESULT_OK, and the cancel button deletes the file and recreates the helper.
 */
package com.lanlador.im.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.briviria.utils.IOUtil;
import com.briviria.utils.ThreadPool;
import com.briviria.view.recyclerview.ViewHolder;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.shuoim.R;
import com.lanlador.im.media.VideoHelper;
import com.lanlador.im.widget.VideoRecordView;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

public class VideoActivity extends AppCompatActivity {
    /**
     * Result extra keys; sendVideo writes with literals equal to these two values.
     */
    public static final String VIDEO_PATH = "VIDEO_PATH";
    public static final String VIDEO_LENGTH = "VIDEO_LENGTH";
    private static final String TAG = "VideoActivity";
    /**
     * startAction passes the same literal 586, so callers can match their onActivityResult request
     * code against this constant.
     */
    public static final int REQUEST_CODE = 586;
    private VideoHelper videoHelper;
    private ViewHolder holder;
    /**
     * Written on a pool thread in startRecord and read on the main thread only after
     * awaitRecordStarted. The latch's countDown/await pair makes the write visible to the reader.
     */
    private String videoFile;
    /**
     * Clip length in ms, taken from the record view's stop callback.
     */
    private long videoLength;
    /**
     * Latch of the most recent start; null before the first start, in which case
     * awaitRecordStarted returns at once.
     */
    private CountDownLatch recordStarted;
    /** The record view keeps its listener weakly, so the screen holds it for as long as it lives. */
    private VideoRecordView.OnVideoRecordListener recordListener;

    public VideoActivity() {
    }

    /**
     * Uses startActivityForResult so the path and length extras reach the calling activity.
     */
    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, VideoActivity.class);
        activity.startActivityForResult(intent, 586);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, passed as both the flags and the
        // mask.
        this.getWindow().setFlags(1024, 1024);
        this.setContentView(R.layout.video_activity);
        this.holder = new ViewHolder(this.getApplicationContext(), this.getWindow().getDecorView());
        this.videoHelper = new VideoHelper();
        // The helper is bound to the preview surface here, before any recording can be started.
        this.videoHelper.init(this, (SurfaceView)this.findViewById(R.id.video_preview_sv));
        this.holder.setOnClickListener(R.id.video_back_btn, (v) -> {
            this.finish();
        });
        this.holder.setOnClickListener(R.id.video_cancel_btn, (v) -> {
            this.restartRecord();
        });
        this.holder.setOnClickListener(R.id.video_send_btn, (v) -> {
            this.sendVideo();
        });
        this.holder.setOnClickListener(R.id.video_switch_camera_btn, (v) -> {
            this.videoHelper.changeCamara();
        });
        VideoRecordView recordView = (VideoRecordView)this.holder.getView(R.id.video_record_btn);
        recordView.setOnVideoRecordListener(this.recordListener = new VideoRecordView.OnVideoRecordListener() {
            public void onRecordVideoStart() {
                Log.e("VideoActivity", "onRecordVideoStart");
                VideoActivity.this.startRecord();
            }

            public void onRecordVideoUpdate(float sweepAngle, long time) {
                Log.d("VideoActivity", "sweepAngle = " + sweepAngle + ", time = " + time);
            }

            public void onRecordVideoStop(long time) {
                Log.e("VideoActivity", "onRecordVideoStop");
                // Clips under 1200 ms are discarded. For example, a stop at 900 ms deletes the
                // file and shows a "too short" toast, while a stop at 1500 ms keeps it with
                // videoLength 1500.
                if (time < 1200L) {
                    VideoActivity.this.restartRecord();
                    ToastUtils.show("录制时间太短了！");
                } else {
                    VideoActivity.this.stopRecord(time);
                }

                // Runs after either branch so the button's sweep restarts from zero on the next
                // press.
                recordView.resetAngle();
            }
        });
    }

    private void startRecord() {
        // While recording, only the back and record buttons are shown.
        this.holder.setVisibility(R.id.video_send_btn, View.GONE);
        this.holder.setVisibility(R.id.video_cancel_btn, View.GONE);
        this.holder.setVisibility(R.id.video_back_btn, View.VISIBLE);
        this.holder.setVisibility(R.id.video_record_btn, View.VISIBLE);
        // A fresh latch per start replaces the field, so later waits track this recording and not
        // an earlier one.
        CountDownLatch started = new CountDownLatch(1);
        this.recordStarted = started;
        ThreadPool.execute(() -> {
            try {
                String videoName = UUID.randomUUID().toString() + ".mp4";
                Log.e("VideoActivity", "videoName = " + videoName);
                // If startRecord throws, the finally block still counts down so waiters are not
                // blocked forever, and videoFile keeps its previous value.
                this.videoFile = this.videoHelper.startRecord(videoName);
            } finally {
                started.countDown();
            }
        });
    }

    private void stopRecord(long lTime) {
        // Blocks the main thread until the background start task has finished, so stop never races
        // the start.
        this.awaitRecordStarted();
        this.videoHelper.stopRecord();
        // After stopping, the record controls are swapped for send and cancel.
        this.videoLength = lTime;
        this.holder.setVisibility(R.id.video_back_btn, View.GONE);
        this.holder.setVisibility(R.id.video_record_btn, View.GONE);
        this.holder.setVisibility(R.id.video_send_btn, View.VISIBLE);
        this.holder.setVisibility(R.id.video_cancel_btn, View.VISIBLE);
    }

    private void restartRecord() {
        this.awaitRecordStarted();
        // Deletes the previous take only when a path was recorded; an empty path skips deletion.
        if (!TextUtils.isEmpty(this.videoFile)) {
            IOUtil.deleteFile(new File(this.videoFile));
        }

        // Recreates the helper so the next take starts from a fresh recorder state.
        this.videoHelper.recreate();
        this.holder.setVisibility(R.id.video_send_btn, View.GONE);
        this.holder.setVisibility(R.id.video_cancel_btn, View.GONE);
        this.holder.setVisibility(R.id.video_back_btn, View.VISIBLE);
        this.holder.setVisibility(R.id.video_record_btn, View.VISIBLE);
    }

    /**
     * If the thread is interrupted, the interrupt flag is restored and the method returns without
     * waiting, so the caller proceeds anyway.
     */
    private void awaitRecordStarted() {
        CountDownLatch started = this.recordStarted;
        if (started != null) {
            try {
                started.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void sendVideo() {
        Intent intent = new Intent();
        intent.putExtra("VIDEO_PATH", this.videoFile);
        intent.putExtra("VIDEO_LENGTH", this.videoLength);
        // -1 is Activity.RESULT_OK. The extras carry the path from startRecord and the length in
        // ms from the stop callback.
        this.setResult(-1, intent);
        this.finish();
    }

    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreate never created the helper.
        if (this.videoHelper != null) {
            this.videoHelper.stopRecord();
        }

    }
}
