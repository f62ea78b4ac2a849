/*
 * Audio helpers: static native AMR/WAV/PCM conversion and AMR-NB encoding entry points backed by
 * the briviria library, plus MediaPlayer file playback and a one-shot PCM player. The library is
 * loaded once, when the class initialises. startPlay returns the player that stopPlay later takes.
 */
package com.briviria.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AudioUtil {
    private static final String TAG = "AudioUtil";

    static {
        // A load failure is only logged, so the class still initialises. Any later native call
        // would then throw UnsatisfiedLinkError.
        try {
            System.loadLibrary("briviria");
        } catch (UnsatisfiedLinkError e) {
            Logger.e(TAG, "loadLibrary failed!!!");
            e.printStackTrace();
        }
    }

    public static native int pcm2amr(String pcmPath, String amrPath);

    public static native int wav2amr(int compressFactor, String wavPath, String amrPath);

    public static native int amr2wav(String amrPath, String wavPath);


    /**
     * @param mode bps模式 (The mode of bps , 0 to 7)
     *             MR475 = 0   ///< 4.75 KBPS
     *             MR515 = 1   ///< 5.15 KBPS
     *             MR59 = 2     ///< 5.90 KBPS
     *             MR67 = 3     ///< 6.70 KBPS
     *             MR74 = 4     ///< 7.40 KBPS
     *             MR795 = 5    ///< 7.95 KBPS
     *             MR102 = 6    ///< 10.2 KBPS
     *             MR122 = 7    ///< 12.2 KBPS
     * @param amrPath 欲生成的.amr音频全路径
     * @return 操作结果
     */
    public static native int amrnbInit(int mode, String amrPath);

    /**
     * 写入pcm文件
     * @return 操作结果
     */
    public static native int amrnbEncode(byte[] pcm, int pcmLength, int amrLength, int channels, int extra);

    /**
     * 释放资源
     * @return 操作结果
     */
    public static native int amrnbExit();



    public static MediaPlayer startPlay(String pathName, MediaPlayer.OnCompletionListener listener) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(pathName);
            // Playback reads from the stream's file descriptor; the stream itself is closed in
            // finally on both paths.
            mediaPlayer.setDataSource(fis.getFD());
            mediaPlayer.prepare();
            if (listener != null) mediaPlayer.setOnCompletionListener(listener);
            mediaPlayer.start();
            // On success the prepared, playing player is handed back. An IOException falls through
            // to release it and return null, so callers must check for null.
            return mediaPlayer;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtil.close(fis);
        }
        mediaPlayer.release();
        return null;
    }

    public static void stopPlay(MediaPlayer mediaPlayer) {
        try {
            // Stop and release happen only when the player is currently playing. An
            // IllegalStateException from that check or from stop is caught and printed.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void playPCM(String pathName) {
        byte[] bytes = IOUtil.readFile(new File(pathName));
        // The whole file goes into one static buffer (44.1 kHz, stereo, 16-bit) whose size equals
        // the byte count. All data is written before play.
        AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, bytes.length, AudioTrack.MODE_STATIC);
        audioTrack.write(bytes, 0, bytes.length);
        // The marker is counted in frames, and a stereo 16-bit frame is 4 bytes. A 176 400-byte
        // file therefore sets it at frame 44 100, one second in and at the end of the data, where
        // the listener stops and releases the track.
        audioTrack.setNotificationMarkerPosition(bytes.length / 4);
        audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
            @Override
            public void onMarkerReached(AudioTrack track) {
                track.stop();
                track.release();
            }

            @Override
            public void onPeriodicNotification(AudioTrack track) {
            }
        });
        audioTrack.play();
    }
}
