/*
 * Maps a voice message's url to a local file and receives the download callbacks, which only log
 * progress, success, failure and completion. The file is named after the text following the last
 * slash in msg and placed in the audio base directory, and getFile returns it.
 */
package com.lanlador.im.ui.chat;

import com.briviria.net.http.IHttpCallback;
import com.briviria.utils.Logger;
import com.lanlador.im.dao.ChatContentDao;
import com.lanlador.im.media.AudioRecordHelper;

import java.io.File;
import java.io.IOException;

/**
 * 描述：下载文件回调
 */
public class DownloadCallback implements IHttpCallback<String> {

    private static final String TAG = "AudioDownload";
    private ChatContentDao contentDao;
    private File file;


    public DownloadCallback(ChatContentDao contentDao) {
        this.contentDao = contentDao;
        // Takes the text after the last slash, so "a/b/voice.amr" gives "voice.amr". A msg with no
        // slash is used whole, because lastIndexOf returns -1.
        String fileName = contentDao.msg.substring(contentDao.msg.lastIndexOf("/") + 1);
        file = new File(AudioRecordHelper.getBaseDir(), fileName);
        Logger.d(TAG, "Audio file : " + file.getAbsolutePath());
    }

    @Override

    public void onProgress(long total, long current, double percent) {
        Logger.d(TAG, "download.onProgress : " + percent);
    }

    @Override
    public void onSuccess(String result) {
        Logger.d(TAG, "download.onSuccess : " + result);
    }

    @Override
    public void onFailure(IOException e) {
        Logger.d(TAG, "download.onFailure");
        e.printStackTrace();
    }

    @Override
    public void onFinish() {
        Logger.d(TAG, "download.onFinish");
    }

    public File getFile() {
        return file;
    }
}
