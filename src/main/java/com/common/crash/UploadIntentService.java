/*
 * Uploads each crash file found in one directory to the system error URL, and deletes a file once
 * the server accepts it. onHandleIntent lists the directory and passes each entry to uploadFile,
 * which builds a JSON body from getExceptionParams and posts it with the user's bearer token. The
 * file's hash code is the request id, and a map made for each call turns that id back into the
 * file inside the response callback. Files whose upload fails or is rejected stay on disk, so a
 * later start of the service sends them again.
 */
package com.common.crash;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.briviria.utils.IOUtil;
import com.briviria.utils.Logger;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.common.BaseResponse;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * IntentService runs onHandleIntent for each queued start on one worker thread, and stops itself
 * when the queue is empty.
 */
public class UploadIntentService extends IntentService {
    private final static String TAG = "UploadIntentService";

    public UploadIntentService() {
        super("UploadIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.e(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        Logger.e(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.e(TAG, "onDestroy");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The extra must name a directory; listFiles returns null when the path is not a directory
        // or cannot be read, and then nothing is sent.
        String path = intent.getStringExtra("filePath");
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        
        for (int i = 0; i < files.length; i++) {
            uploadFile(files[i]);
        }
    }

    void uploadFile(File file) {
        String url = URLS.SYSTEM_ERROR_URL;
        String tags = file.getAbsolutePath();
        final Map<String, File> fileMap = new HashMap<>();
        //添加文件
        fileMap.put(String.valueOf(file.hashCode()), file);

        // The file goes out only as text inside the JSON body; fileMap is never sent and serves
        // only to find the file again in onResponse.
        Map<String, String> mapParams = getExceptionParams(file);
        // The id set here comes back to the callback, and String.valueOf(id) matches the fileMap
        // key; for example, hash 12345 is stored and looked up as "12345".
        PostStringBuilder postStringBuilder = OkHttpUtils.postString()
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .addHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .content(JSON.toJSONString(mapParams))
                .tag(tags)
                .id(file.hashCode());
        RequestCall build = postStringBuilder.build();
        build.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request is only logged, and the file is kept for the next run.
                Logger.e(TAG, "id:" + id + "" + "onError:" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                BaseResponse baseResponse = JSON.parseObject(response, BaseResponse.class);
                // Only result code "000000" counts as accepted; a null parse result or any other
                // code leaves the file in place.
                if (null != baseResponse && "000000".equals(baseResponse.getResultCode())) {
                    File file = fileMap.get(String.valueOf(id));
                    if (file != null) {
                        file.delete();
                    }
                }
            }
        });
    }

    private Map<String, String> getExceptionParams(File file) {
        Map<String, String> map = new HashMap<>();
        // The timestamp is the moment of upload, not of the crash, formatted in the device's
        // default time zone.
        map.put("happenedDt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
        map.put("commandClass", "Android");

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] b = new byte[1024];
            int n;
            // Each read writes only the n bytes it returned; a 2500-byte file is read as 1024,
            // 1024 and 452 bytes, then -1 ends the loop.
            while ((n = fis.read(b)) != -1) {
                byteArrayOutputStream.write(b, 0, n);
            }
            fis.close();
            // This uses the platform default charset. errorContent is set only after a full read,
            // so after an IO error the map keeps just happenedDt and commandClass and the upload
            // still goes ahead.
            map.put("errorContent", new String(byteArrayOutputStream.toByteArray()));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // This closes the stream on every path, including when an exception skips the close
            // above.
            IOUtil.close(fis);
        }
        return map;
    }
}
