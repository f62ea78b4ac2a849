/*
 * Plays one video full screen, either from a local file or after downloading it into the video
 * directory. onCreate wires the play button, seek bar and surface, then posts getVideo, which
 * resolves the file and calls start. start builds a MediaPlayer and, once it is prepared, begins a
 * handler loop that moves the seek bar and time label about once a second while status is PLAYING.
 * The status field drives the button's switch between start, pause and resume. Completion, stop
 * and onDestroy release the player.
 */
package com.lanlador.im.ui;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briviria.base.SafeHandler;
import com.briviria.net.http.HttpClient;
import com.briviria.net.http.IHttpCallback;
import com.briviria.view.recyclerview.ViewHolder;
import com.exam.shuo.commonlib.utils.DateTimeUtil;
import com.example.shuoim.R;
import com.lanlador.im.media.VideoHelper;

import java.io.File;
import java.io.IOException;

@Route(path = "/IM/PreviewVideoActivity")
public class PreviewVideoActivity extends AppCompatActivity implements Handler.Callback {

    private static final String TAG = "PreviewVideoActivity";

    /**
     * Intent extra keys written by startAction and read back in getVideo.
     */
    private static final String VIDEO_PATH = "VIDEO_PATH";

    private static final String VIDEO_OWNER = "VIDEO_OWNER";

    /**
     * The message code for progress ticks; handleMessage reschedules it, and resume removes
     * pending copies before reposting it.
     */
    private static final int MSG_WHAT = 893;

    private ViewHolder holder;

    private SeekBar seekBar;

    private Handler handler;

    private File videoPath;

    private MediaPlayer mediaPlayer;

    private SurfaceView surfaceView;

    private ImageButton button;

    /**
     * Holds one of the Status values; an int field starts at 0, so a new activity begins in STOP.
     */
    private int status;

    /**
     * The constants are private, but the enclosing activity can still read them because they are
     * nested inside it.
     */
    public static class Status {
        private static final int STOP = 0;
        private static final int PLAYING = 1;
        private static final int PAUSE = 2;
    }

    private SeekBar.OnSeekBarChangeListener mOnSeekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeking is applied only while playing, so dragging while paused or stopped moves the
            // bar without moving playback. Progress is in milliseconds because start sets the
            // maximum to the duration.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.seekTo(seekBar.getProgress());
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }
    };

    /**
     * A VideoOwner of 1 plays a local file; any other value makes getVideo download the path
     * first.
     */
    public static void startAction(Context context, String videoPath, int VideoOwner) {
        Intent intent = new Intent(context, PreviewVideoActivity.class);
        intent.putExtra(VIDEO_PATH, videoPath);
        intent.putExtra(VIDEO_OWNER, VideoOwner);
        context.startActivity(intent);
    }

    /**
     * Resolves videoPath from the intent and then starts playback, either right away or from the
     * download callback.
     */
    private void getVideo() {
        String videoPath = getIntent().getStringExtra(VIDEO_PATH);
        if (TextUtils.isEmpty(videoPath)) {
            Log.e(TAG, "videoPath is null");
            return;
        }
        // A missing extra reads as -1, which takes the download branch.
        if (getIntent().getIntExtra(VIDEO_OWNER, -1) == 1) {
            this.videoPath = new File(videoPath);
            // A missing local file is only logged, so nothing plays and status stays STOP.
            if (!this.videoPath.exists()) {
                Log.e(TAG, "video dose not exists!");
            } else {
                start();
            }
        } else {
            File dir = VideoHelper.Config.getVideoDir();
            // Keeps the text after the last slash, so "media/a/clip.mp4" becomes "clip.mp4"; a
            // path with no slash gives lastIndexOf -1 and keeps the whole string.
            String fileName = videoPath.substring(videoPath.lastIndexOf("/") + 1);
            // videoPath is set before the download begins, so start reads the same target file the
            // download writes.
            this.videoPath = new File(dir, fileName);
            Log.e(TAG, "videoPath = " + videoPath);
            //下载完成后直接播放
            HttpClient.build(videoPath).download(new File(dir, fileName), new IHttpCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    Log.e(TAG, "result = " + data);
                    start();
                }

                @Override
                public void onFailure(IOException e) {
                    // A failed download is only printed; start is never called and the button
                    // stays in STOP.
                    e.printStackTrace();
                }

                @Override
                public void onProgress(long progress, long total, double speed) {

                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.preview_video_activity);
        // The holder wraps the decor view and is used to set the total and current time labels.
        holder = new ViewHolder(this, getWindow().getDecorView());

        Log.e("asdasda", "跳转");
        button = findViewById(R.id.preview_video_play_btn);
        seekBar = findViewById(R.id.preview_video_seekbar_sb);
        surfaceView = findViewById(R.id.preview_video_surfaceview_sv);
        seekBar.setOnSeekBarChangeListener(mOnSeekBarListener);

        // This activity is passed as the callback, so the progress messages sent below arrive in
        // handleMessage.
        handler = new SafeHandler(this, this);

        // getVideo runs 200 ms after onCreate through the same handler, so onDestroy's
        // removeCallbacksAndMessages also cancels it if the activity closes first.
        handler.postDelayed(() -> getVideo(), 200);

        findViewById(R.id.video_close_ib).setOnClickListener(v -> finish());

        button.setOnClickListener(v -> {
            // The action follows the current status: STOP builds a new player, PLAYING pauses and
            // PAUSE resumes.
            switch (status) {
                case Status.STOP:
                    //开始播放
                    start();
                    break;
                case Status.PLAYING:
                    //暂停播放
                    pause();
                    break;
                case Status.PAUSE:
                    //继续播放
                    resume();
                    break;
            }
        });

    }

    /**
     * Builds a new MediaPlayer on every call, attaches it to the surface and prepares it
     * asynchronously; playback and ticking begin in the prepared listener.
     */
    private void start() {
        try {
            button.setBackgroundResource(R.drawable.video_play_start);
            // Status becomes PLAYING before preparation ends, so a tap during preparation calls
            // pause, which does nothing because isPlaying is still false.
            status = Status.PLAYING;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDisplay(surfaceView.getHolder());
            mediaPlayer.setDataSource(videoPath.getAbsolutePath());
            // Reaching the end hands off to stop, which resets the UI and releases the player.
            mediaPlayer.setOnCompletionListener(mediaPlayer -> stop());
            mediaPlayer.setOnPreparedListener(mp -> {
                seekBar.setMax(mediaPlayer.getDuration());
                // The label adds 1000 ms before formatting, so a 4,300 ms clip is formatted as
                // 5,300 ms; handleMessage adds the same offset to the current time.
                holder.setText(R.id.preview_video_total_time_tv, "/" + DateTimeUtil.formatJustTime(mp.getDuration() + 1000));
                // Sends the first progress tick; handleMessage keeps the chain going from there.
                handler.sendEmptyMessage(MSG_WHAT);
                mediaPlayer.start();
                seekBar.setEnabled(true);
            });
            // Returns at once; the listener above runs later, once the source is ready.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Releases a partly built player so a failed setup leaves no player behind and status
            // back at STOP.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            status = Status.STOP;
            button.setBackgroundResource(R.drawable.video_play_stop);
        }
    }

    @Override
    protected void onDestroy() {
        status = Status.STOP;
        // Passing null removes every pending message and callback, including the progress ticks
        // and the delayed getVideo.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Resets the bar, label and button to the idle state and releases the player; the next tap has
     * to build a new one through start.
     */
    private void stop() {
        status = Status.STOP;
        seekBar.setProgress(0);
        seekBar.setEnabled(false);
        button.setBackgroundResource(R.drawable.video_play_stop);
        holder.setText(R.id.preview_video_current_time_tv, DateTimeUtil.formatJustTime(0));
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void pause() {
        // Pausing only applies to a player that is actually playing, so a tap during preparation
        // is ignored.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            status = Status.PAUSE;
            mediaPlayer.pause();
            button.setBackgroundResource(R.drawable.video_play_stop);
        }
    }

    private void resume() {
        // Only a paused player resumes; the status check keeps a STOP state from restarting a
        // released or missing player.
        if (mediaPlayer != null && status == Status.PAUSE) {
            status = Status.PLAYING;
            mediaPlayer.start();
            button.setBackgroundResource(R.drawable.video_play_start);
            // restart the progress updates that stopped while paused
            handler.removeMessages(MSG_WHAT);
            handler.sendEmptyMessage(MSG_WHAT);
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Ticks only while PLAYING; after pause the next tick does nothing and does not
        // reschedule, which is why resume reposts.
        if (mediaPlayer != null && status == Status.PLAYING) {
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            holder.setText(R.id.preview_video_current_time_tv, DateTimeUtil.formatJustTime(mediaPlayer.getCurrentPosition() + 1000));
            // The chain stops once the position equals the duration; completion otherwise ends it
            // through stop.
            if (mediaPlayer.getCurrentPosition() != mediaPlayer.getDuration()) {
                handler.sendEmptyMessageDelayed(MSG_WHAT, 1000);
            }
        }
        // Returning false lets the handler's own handleMessage run as well.
        return false;
    }
}
