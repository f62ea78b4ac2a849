/*
 * Downloads one URL into a file in parallel byte ranges. Constructing the object submits it to its
 * own fixed thread pool. run() sends a HEAD request for the total length and then queues one
 * WorkTasker per thread; each worker fetches its range with a Range GET and writes it at its own
 * offset in the shared file. Workers add their bytes to a shared atomic counter, which drives
 * progress and signals success when it reaches the total. The first success or failure reports,
 * calls onFinish and shuts the pool down; isFinish then suppresses any later callbacks.
 */
package com.common.update;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 文件下载任务者，多线程分段下载
 */
public class DownloadTasker implements Runnable {

    private ExecutorService mExecutor;
    private String mApkUrl;
    private DownloadListener mListener;
    private int mThreadCount;//线程数
    /**
     * Bytes written so far by all workers together; it is atomic because every worker thread adds
     * to it.
     */
    private AtomicInteger downloadSize = new AtomicInteger();
    private int totleSize;//总大小
    private File mSaveFile;//保存的文件
    /**
     * Volatile so that workers on other threads see it once it is set; after it turns true, no
     * further progress, success or failure callbacks are sent.
     */
    private volatile boolean isFinish;//任务已完成

    public DownloadTasker(String apkUrl, String saveFileDir, int threadCount, DownloadListener listener) {
        mApkUrl = apkUrl;
        mListener = listener;
        mSaveFile = new File(saveFileDir, getFileNameFromUri(mApkUrl));
        // The fields that run() reads are assigned before execute(this) hands the object to a pool
        // thread.
        mExecutor = getExecutor(threadCount);
        mThreadCount = threadCount;
        // Constructing the tasker is what starts the download; the caller has nothing else to
        // call.
        mExecutor.execute(this);
    }

    /**
     * 准备下载，连接服务器获取总大小
     */
    @Override
    public void run() {
        HttpURLConnection connection = null;
        int responseCode = -1;
        try {
            mListener.onPrepare(mApkUrl);
            connection = (HttpURLConnection) new URL(mApkUrl).openConnection();
            // HEAD fetches only the headers, so the length is known without downloading the body.
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(6 * 1000);
            connection.setReadTimeout(10 * 1000);
            totleSize = connection.getContentLength();//获取要下载的文件的总大小

            responseCode = connection.getResponseCode();//得到状态码
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new RuntimeException("网络访问错误, responseCode : " + responseCode);
            }
            // A missing Content-Length arrives as -1 and is rejected here, because the split below
            // needs a positive size.
            if (totleSize <= 0) {
                throw new RuntimeException("非法文件大小 : " + totleSize);
            }
            mListener.onStart(totleSize);
            //分配线程，执行下载任务
            int workSize = totleSize / mThreadCount;
            int start;
            int end;
            // Splits the file into equal ranges, and the last range also takes the remainder: for
            // totleSize 10 and 3 threads, workSize is 3, giving 0-2, 3-5 and 6-10. run() itself
            // holds one pool thread, so only threadCount - 1 workers start at once and the last
            // one waits in the queue until run() returns.
            for (int i = 0; i < mThreadCount; i++) {
                start = i * workSize;
                end = (i == mThreadCount - 1) ? (start + workSize + totleSize % mThreadCount) : (start + workSize - 1);
                mExecutor.execute(new WorkTasker(start, end));
            }
        } catch (Exception e) {
            if (!isFinish) {
                failure(e, responseCode);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    //具体下载工作者
    private class WorkTasker implements Runnable {
        private int startPosition;
        private int endPosition;

        public WorkTasker(int startPosition, int endPosition) {
            this.startPosition = startPosition;
            this.endPosition = endPosition;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            ReadableByteChannel in = null;
            FileChannel out = null;
            RandomAccessFile raf = null;
            int responseCode = 0;
            try {
                connection = (HttpURLConnection) new URL(mApkUrl).openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(6 * 1000);
                connection.setReadTimeout(10 * 1000);
                connection.setRequestProperty("Range", "bytes=" + startPosition + "-" + endPosition);
                responseCode = connection.getResponseCode();
                // Only 206 Partial Content is accepted; a server that ignores Range and answers
                // 200 fails the whole task here.
                if (responseCode != HttpURLConnection.HTTP_PARTIAL) {
                    throw new RuntimeException("网络访问错误, Thread name : " + Thread.currentThread().getName());
                }
                // Mode "rwd" writes each content update synchronously to storage; every worker
                // opens its own handle on the same file.
                raf = new RandomAccessFile(mSaveFile, "rwd");
                // The channel from getChannel() starts at this file pointer, so this worker's
                // writes land in its own region.
                raf.seek(startPosition);

                out = raf.getChannel();
                in = Channels.newChannel(connection.getInputStream());
                ByteBuffer buffer = ByteBuffer.allocate(8192);//8K缓存
                while (in.read(buffer) != -1) {
                    buffer.flip();
                    out.write(buffer);
                    // After flip() the limit equals the bytes just read, and that count is added
                    // to the shared total.
                    setDownloadSize(buffer.limit());
                    buffer.clear();
                }
            } catch (Exception e) {
                // Errors raised after the task has finished, such as those from the shutdownNow()
                // interrupt, are ignored here.
                if (!isFinish) {
                    failure(e, responseCode);
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                close(in);
                close(out);
                close(raf);
            }
        }
    }

    //设置文件下载进度
    private void setDownloadSize(int size) {
        if (!isFinish) {
            int current = downloadSize.addAndGet(size);
            mListener.onUpdate(totleSize, current);
            // Success is detected only when the running total equals totleSize exactly.
            if (current == totleSize) {
                mListener.onSuccess(totleSize, mSaveFile.getAbsolutePath(), mSaveFile.getName());
                finish();
            }
        }
    }

    /**
     * 下载失败
     */
    private void failure(Throwable e, int responseCode) {
        if (!isFinish) {
            e.printStackTrace();
            mListener.onFailure(e, responseCode);
            finish();
        }
    }

    /**
     * 结束下载
     */
    private void finish() {
        if (!isFinish) {
            isFinish = true;
            mListener.onFinish();
            // shutdownNow() interrupts workers that are still running and drops queued ones.
            mExecutor.shutdownNow();
        }
    }

    /**
     * Closes quietly: null is skipped and an IOException is only printed.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从uri里面获取文件名称例如从http://host.example/aaa.apk获取aaa.apk
     *
     * @param uri 需要获取的uri ,uri不能为null
     * @return uri 里面的文件名 空字符串代表uri不正确
     */
    public static String getFileNameFromUri(String uri) {
        if (uri == null || uri.equals("")) {
            throw new IllegalArgumentException("非法路径!");
        } else {
            return uri.replaceFirst("^.*/", "");
        }
    }

    //获取线程池容器
    private ExecutorService getExecutor(int threadCount) {
        // Core and maximum sizes are both threadCount and the queue is unbounded, so extra tasks
        // wait instead of creating more threads.
        return new ThreadPoolExecutor(threadCount, threadCount, 0,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }
}
