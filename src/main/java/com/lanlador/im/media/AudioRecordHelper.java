/*
 * Records mono 16-bit PCM from the microphone at 8000 Hz and encodes it, chunk by chunk, into a
 * randomly named .amr file through AudioUtil's amrnb calls. startRecord blocks its calling thread
 * in a read-encode loop and reports start, elapsed time and the finished path through
 * RecordCallback. stopRecord, called from another thread, ends that loop through two volatile
 * flags. The output directory is a static value that setAudioDir must set before startRecord runs.
 */
package com.lanlador.im.media;

import android.Manifest;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.briviria.utils.AudioUtil;

import java.io.File;
import java.util.Objects;
import java.util.UUID;

public class AudioRecordHelper {

    private static final String TAG = "AudioRecordHelper";

    /**
     * Shared by every instance; startRecord builds each output file inside it.
     */
    private static File baseDir;

    /**
     * Volatile because stopRecord writes it on another thread while startRecord's loop reads it.
     */
    private volatile boolean isDone;
    private volatile boolean isCancel;

    /**
     * Byte size of each read chunk, set by getAudioRecord and used by startRecord to size its
     * buffer.
     */
    private int bufferSize;
    private AudioRecord record;

    public static void setAudioDir(File dir) {
        baseDir = dir;
        Log.e(TAG, "AudioRecordHelper.baseDir = " + baseDir.getAbsolutePath());
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }
    }

    public static File getBaseDir() {
        return baseDir;
    }

    public AudioRecord getAudioRecord() {
        int sampleRate = 8000;
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        int channelConfig = AudioFormat.CHANNEL_IN_MONO;
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        if (minBufferSize == AudioRecord.ERROR_BAD_VALUE) {
            return null;
        }
        // Each read fills half the internal buffer, so encoding keeps up while the recorder fills
        // the other half. For example, a minimum of 1280 bytes gives 640-byte reads, which is 320
        // samples or 40 ms at 8000 Hz.
        bufferSize = minBufferSize / 2;
        return new AudioRecord(MediaRecorder.AudioSource.DEFAULT, sampleRate, channelConfig,
                audioFormat, minBufferSize);
    }

    @SuppressWarnings("ConstantConditions")
    public void startRecord(Context context, RecordCallback callback) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        if (callback == null) {
            throw new NullPointerException("callback is null");
        }
        // Zero is PackageManager.PERMISSION_GRANTED, so any other result means the permission is
        // missing.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != 0) {
            throw new RuntimeException("Don't have RECORD_AUDIO permission!");
        }
        // The flags are reset here, so a stopRecord call made before this point has no effect on
        // the new recording.
        isDone = false;
        isCancel = false;
        boolean encoding = false;
        try {
            // A null recorder becomes a NullPointerException, which the catch below handles like
            // any other startup failure.
            record = Objects.requireNonNull(getAudioRecord());
            record.startRecording();
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(100);
            byte[] bytes = new byte[bufferSize];
            File file = new File(baseDir, UUID.randomUUID().toString() + ".amr");
            AudioUtil.amrnbInit(-1, file.getAbsolutePath());
            // Marks that amrnbExit is now owed, so the catch block shuts the encoder down only if
            // amrnbInit succeeded.
            encoding = true;
            callback.onRecordStart();
            long startTime = SystemClock.uptimeMillis();
            long endTime = startTime;
            while (true) {
                int read = record.read(bytes, 0, bytes.length);
                if (read <= 0) {
                    break;
                }
                AudioUtil.amrnbEncode(bytes, read, record.getSampleRate(),
                        record.getChannelCount(), record.getAudioFormat());
                endTime = SystemClock.uptimeMillis();
                callback.onProgress(endTime - startTime);
                // The flag is checked after encoding, so the chunk read just before a stop request
                // is still written.
                if (isDone) {
                    break;
                }
            }
            record.stop();
            record.release();
            AudioUtil.amrnbExit();
            encoding = false;

            // stopRecord writes isCancel before isDone, so once the loop sees isDone, the cancel
            // choice is already visible here.
            if (!isCancel) {
                callback.onRecordDone(file.getAbsolutePath(), endTime - startTime);
            } else {
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // `record` is only non-null here if requireNonNull succeeded.
            if (record != null) {
                record.release();
            }
            if (encoding) {
                AudioUtil.amrnbExit();
            }
        }
    }

    /**
     * Only signals; the recorder is stopped and released by the thread running startRecord after
     * its current read returns.
     */
    public void stopRecord(boolean isCancel) {
        this.isCancel = isCancel;
        isDone = true;
    }

    public interface RecordCallback {

        void onRecordStart();

        /**
         * Gives the milliseconds since onRecordStart, measured after each encoded chunk.
         */
        void onProgress(long duration);

        /**
         * Called only when the recording was not cancelled; a cancelled file is deleted instead.
         */
        void onRecordDone(String path, long duration);

    }
}
