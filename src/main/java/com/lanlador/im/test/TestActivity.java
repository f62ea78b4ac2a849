/*
 * Shows a SectorProgressView at 20 percent and, two seconds after creation, switches it to its
 * indeterminate animation. The private helpers start a camera capture, open the gallery, or record
 * a short audio clip and play it back. The camera path stores its target file in imageFile, which
 * onActivityResult later reads to compress the photo into the cache directory.
 */
package com.lanlador.im.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.briviria.utils.AudioUtil;
import com.briviria.utils.ImageUtil;
import com.briviria.utils.Logger;
import com.briviria.utils.ThreadPool;
import com.example.shuoim.R;
import com.lanlador.im.media.AudioRecordHelper;
import com.lanlador.im.media.ImageHelper;
import com.lanlador.im.widget.SectorProgressView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

public class TestActivity extends AppCompatActivity {
    private static final String TAG = "TestActivity";
    /**
     * Set by takePicture and read back in onActivityResult for request code 995; it stays null
     * until a picture is requested, which the result branch checks.
     */
    private File imageFile;

    public TestActivity() {
    }

    /**
     * Opens the screen with a plain intent from any Context; no extras are passed.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, TestActivity.class);
        context.startActivity(intent);
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.test_activity_layout);
        SectorProgressView progressBar = (SectorProgressView)this.findViewById(R.id.chat_upload_progress_upv);
        progressBar.setPercent(20.0F);
        // The view's postDelayed runs the lambda on the UI thread 2000 ms later, so the bar shows
        // 20 percent until then.
        progressBar.postDelayed(() -> {
            progressBar.animateIndeterminate();
        }, 2000L);
    }

    private void takePicture() {
        this.imageFile = ImageHelper.takePicture(this);
    }

    private void choosePicture() {
        ImageHelper.openGallery(this, 1);
    }

    private void sendVideo() {
    }

    private void sendAudio() {
        // Recording is started inside a ThreadPool task rather than on the main thread. The helper
        // instance is captured by the callback so onProgress can stop it.
        ThreadPool.execute(() -> {
            AudioRecordHelper helper = new AudioRecordHelper();
            helper.startRecord(this.getApplicationContext(), new AudioRecordHelper.RecordCallback() {
                public void onRecordStart() {
                }

                public void onRecordDone(String filePath, long time) {
                    Log.e("TestActivity", "ms = " + time + ", file = " + filePath);
                    AudioUtil.startPlay(filePath, null);
                }

                public void onProgress(long ms) {
                    Logger.d("TestActivity", "onProgress = " + ms);
                    // Stops once reported progress reaches 3000 ms; for example, reports of 2900
                    // then 3100 stop the recorder at the 3100 report.
                    if (ms >= 3000L) {
                        helper.stopRecord(false);
                    }

                }
            });
        });
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; cancelled or failed results skip both branches.
        if (resultCode == -1) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

                for(int i = 0; i < selectList.size(); ++i) {
                }
            } else if (requestCode == 995) {
                // Skips the step when no picture was requested or the camera did not write the
                // file.
                if (this.imageFile != null && this.imageFile.exists()) {
                    // The output name is fixed, so each compression overwrites the previous
                    // tmp.jpg in the cache directory.
                    File destImage = new File(this.getCacheDir(), "tmp.jpg");
                    // The native call reads the original path and writes to destImage, passing 72,
                    // 1080 and 1920 as given. Its int result is only logged.
                    int ret = ImageUtil.nativeCompressJPG(this.imageFile.getAbsolutePath(), destImage.getAbsolutePath(), 72, 1080, 1920);
                    Log.e("TestActivity", "ret = " + ret);
                    Log.e("TestActivity", "originImage = " + this.imageFile.getAbsolutePath());
                }
            }

        }
    }
}
