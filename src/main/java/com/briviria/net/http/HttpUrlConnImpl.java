/*
 * Runs HTTP requests over HttpURLConnection for IHttpInterface. Each public verb method adjusts
 * the request's URL or headers, then gives a Runnable task to ThreadPool. The task opens a
 * connection through getConnection, writes any body, requires the expected status, unwraps gzip
 * and turns the body into the callback's type with parseResult. Results, failures, progress and
 * onFinish are posted to the static Handler, and only while HttpUtil.isTargetExist reports the
 * request's bound object present. init has to run before any request, because every task
 * dereferences the Config stored there.
 */
package com.briviria.net.http;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briviria.utils.IOUtil;
import com.briviria.utils.Logger;
import com.briviria.utils.Preconditions;
import com.briviria.utils.RefInvoke;
import com.briviria.utils.ThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPInputStream;

public class HttpUrlConnImpl implements IHttpInterface {
    private static final String TAG = "HttpUrlConnImpl";
    /**
     * Created at class load with no Looper argument, so it binds to the looper of the thread that
     * loads this class, and every callback below runs on that looper.
     */
    private static final Handler sHandle = new Handler();

    /**
     * Set by init and passed by reference into every task created afterwards.
     */
    private HttpClient.Config config;

    @Override
    public void init(HttpClient.Config config) {
        this.config = config;

        // The response cache is switched on only when a directory and a positive size are both
        // configured; a size of 0 leaves HttpCache untouched.
        if (config.getCacheDir() != null && config.getCacheSize() > 0L) {
            HttpCache.getInstance().enable(config.getCacheDir(), config.getCacheSize());
        }
    }

    @Override
    public <T> void get(HttpRequest request, IHttpCallback<T> callback) {
        // The query string is appended to the request object in place before queuing, so a second
        // call with the same object appends the params again.
        request.setUrl(request.getUrl() + HttpUtil.parseGetData(request.getParams()));
        // Nothing is returned; the outcome reaches the caller only through the callback.
        ThreadPool.execute(new Task<>(config, request, "GET", callback));
    }

    @Override
    public <T> void post(HttpRequest request, IHttpCallback<T> callback) {
        // Task writes the params as a JSON body for POST and PUT, so the content type is fixed to
        // JSON here.
        request.setHeader("Content-Type", "application/json");
        ThreadPool.execute(new Task<>(config, request, "POST", callback));
    }

    @Override
    public <T> void put(HttpRequest request, IHttpCallback<T> callback) {
        request.setHeader("Content-Type", "application/json");
        ThreadPool.execute(new Task<>(config, request, "PUT", callback));
    }

    @Override
    public <T> void delete(HttpRequest request, IHttpCallback<T> callback) {
        // Without a Cache-Control header, getConnection turns caching off for this request.
        request.removeHeader("Cache-Control");
        ThreadPool.execute(new Task<>(config, request, "DELETE", callback));
    }

    @Override
    public <T> void head(HttpRequest request, IHttpCallback<T> callback) {
        ThreadPool.execute(new Task<>(config, request, "HEAD", callback));
    }

    @Override
    public <T> void upload(File file, HttpRequest request, IHttpCallback<T> callback) {
        request.removeHeader("Cache-Control");
        // UploadTask always sends POST, whatever method the request was built for.
        ThreadPool.execute(new UploadTask<>(file, config, request, callback));
    }

    @Override
    public <T> void download(File file, HttpRequest request, IHttpCallback<T> callback) {
        request.removeHeader("Cache-Control");
        ThreadPool.execute(new SimpleDownloadTask<>(file, config, request, callback));
    }

    /**
     * Returns an unconnected connection routed through the configured proxy. Output is enabled for
     * POST, PUT and DELETE so that Task can write a body, and each header is added with
     * addRequestProperty, which appends rather than replaces. Callers may still set properties
     * before the first connect or getResponseCode.
     */
    private static HttpURLConnection getConnection(HttpClient.Config config, HttpRequest request, String requestMethod) throws IOException {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotNull(requestMethod);

        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection(config.getProxy());
        connection.setRequestMethod(requestMethod);
        connection.setDoOutput("POST".equalsIgnoreCase(requestMethod) || "PUT".equalsIgnoreCase(requestMethod) || "DELETE".equalsIgnoreCase(requestMethod));
        connection.setReadTimeout(config.getReadTimeout());
        connection.setConnectTimeout(config.getConnectTimeout());
        Map<String, String> headers = request.getHeaders();

        // Example: {Cache-Control: max-age=60} enables caches, while {Cache-Control: no-store} or
        // a map without Cache-Control disables them. containsValue scans every header value, not
        // only the Cache-Control entry.
        if (headers == null || headers.isEmpty()) {
            connection.setUseCaches(false);

        } else {
            // caching only when a Cache-Control header is present and it does not forbid storing
            connection.setUseCaches(headers.containsKey("Cache-Control") && !headers.containsValue("no-store"));
        }

        if (headers != null) {
            Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                connection.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        return connection;
    }

    /**
     * Reads the whole stream into one string, then chooses the type from the request target or,
     * when that is null, the first generic argument of the callback's IHttpCallback interface. Any
     * exception, including a JSON binding error, is rethrown as IOException so the task's catch
     * block reports it through onFailure.
     */
    private static <T> T parseResult(InputStream is, IHttpCallback<T> callback, Class<?> target) throws IOException {
        try {
            String result = IOUtil.inputToString(is, null);
            Class<?> type = (target == null ? RefInvoke.getGenericInterfaceFirstType(callback, IHttpCallback.class) : target);

            // An unknown type or String returns the raw text, and an empty body gives null for any
            // other type. byte[] uses the platform default charset, and any other type is bound by
            // fastjson.
            return type == null || type == String.class ? (T) result :
                    TextUtils.isEmpty(result) ? null :
                    byte[].class == type ? (T) result.getBytes() :
                            JSONObject.class == type ? (T) JSON.parseObject(result) :
                                    (T) JSON.parseObject(result, type);

        } catch (Exception ex) {
            ex.printStackTrace();
            throw new IOException(ex);
        }
    }

    /**
     * Runs one plain request on the pool thread: connect, write the optional JSON body, require
     * status 200, decode, parse, then post onSuccess or onFailure followed by onFinish.
     */
    private static class Task<T> implements Runnable {
        private final HttpClient.Config config;
        private final HttpRequest request;
        private final IHttpCallback<T> callback;
        private final String requestMethod;

        private Task(HttpClient.Config config, HttpRequest request, String requestMethod, IHttpCallback<T> callback) {
            this.config = config;
            this.request = request;
            this.callback = callback;
            this.requestMethod = requestMethod;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            InputStream is = null;
            OutputStream os = null;

            try {
                connection = getConnection(config, request, requestMethod);
                connection.connect();

                // Because && binds tighter than ||, the params test applies only to DELETE. POST
                // and PUT always reach the JSONObject step, which writes nothing when the object
                // is empty.
                if ("POST".equalsIgnoreCase(requestMethod) || "PUT".equalsIgnoreCase(requestMethod)
                        || "DELETE".equalsIgnoreCase(requestMethod) && request.getParams() != null && !request.getParams().isEmpty()) {
                    JSONObject params = new JSONObject(request.getParams());
                    if (!params.isEmpty()) {
                        os = connection.getOutputStream();
                        // The JSON text is encoded with the platform default charset.
                        os.write(params.toJSONString().getBytes());
                    }
                }

                int responseCode = connection.getResponseCode();
                // Only exactly 200 counts as success, so other 2xx codes such as 201 or 204 also
                // become an IOException routed to onFailure.
                if (responseCode != 200) {
                    throw new IOException("responseCode = " + responseCode + ", URL = " + request.getUrl());
                }

                is = connection.getInputStream();
                String encoding = connection.getHeaderField("Content-Encoding");
                // Only a gzip Content-Encoding is unwrapped; any other encoding reaches the parser
                // as received.
                if ("gzip".equalsIgnoreCase(encoding)) {
                    is = new GZIPInputStream(is);
                }

                T result = parseResult(is, this.callback, request.getTarget());
                // The parsed result is dropped when the bound object no longer exists.
                if (HttpUtil.isTargetExist(request.getBindObject())) {
                    sHandle.post(() -> callback.onSuccess(result));
                }

            } catch (IOException ex) {
                Logger.e(TAG, "URL = " + request.getUrl());
                ex.printStackTrace();

                if (HttpUtil.isTargetExist(request.getBindObject())) {
                    sHandle.post(() -> callback.onFailure(ex));
                }

            } finally {
                // Streams are closed before onFinish is posted, so onFinish is queued after
                // onSuccess or onFailure on the same Handler.
                if (os != null) {
                    IOUtil.close(os);
                }
                if (is != null) {
                    IOUtil.close(is);
                }
                if (connection != null) {
                    connection.disconnect();
                }

                if (HttpUtil.isTargetExist(request.getBindObject())) {
                    sHandle.post(callback::onFinish);
                }
            }
        }

    }

    /**
     * Sends one file as multipart/form-data with POST. An optional json part carrying the params
     * comes first, then the file part streamed in 8192-byte chunks with a progress post after each
     * chunk, then the closing boundary.
     */
    private static class UploadTask<T> implements Runnable {
        private static final String BOUNDARY = "221f1cd0-be93-488e-820c-b9ece129ab12";

        private final File file;
        private final HttpClient.Config config;
        private final HttpRequest request;
        private final IHttpCallback<T> callback;
        /**
         * Captured once when the task is constructed, and used as the 100% mark for progress.
         */
        private final long totalSize;
        /**
         * Bytes reported so far; only this task's own thread changes it.
         */
        private long currentSize;

        private UploadTask(File file, HttpClient.Config config, HttpRequest request, IHttpCallback<T> callback) {
            this.file = file;
            this.config = config;
            this.request = request;
            this.callback = callback;
            this.totalSize = file.length();
            // This overrides any earlier content type, and the boundary named here has to match
            // the BOUNDARY written into the body.
            this.request.setHeader("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            InputStream is = null;
            WritableByteChannel outChannel = null;
            FileChannel inChannel = null;
            RandomAccessFile raf = null;

            String jsonParams = parseData(request);
            String startMessage = getStartMessage(file, BOUNDARY, jsonParams);

            try {
                connection = getConnection(config, request, "POST");
                connection.connect();
                outChannel = Channels.newChannel(connection.getOutputStream());
                outChannel.write(ByteBuffer.wrap(startMessage.getBytes()));

                raf = new RandomAccessFile(file, "r");
                inChannel = raf.getChannel();
                ByteBuffer buffer = ByteBuffer.allocate(8192);
                // After flip, limit equals the bytes just read. For example, a 20000-byte file
                // reports 8192, 8192 and then 3616.
                while (inChannel.read(buffer) != -1) {
                    buffer.flip();
                    outChannel.write(buffer);
                    progress(buffer.limit());
                    buffer.clear();
                }

                // The closing delimiter begins with CRLF so the raw file bytes end the part, and
                // the trailing -- marks the end of the whole multipart body.
                String end = "\r\n--" + BOUNDARY + "--" + "\r\n";
                outChannel.write(ByteBuffer.wrap(end.getBytes()));

                int responseCode = connection.getResponseCode();
                if (responseCode != 200) {
                    throw new IOException("responseCode = " + responseCode);
                }

                is = connection.getInputStream();
                String encoding = connection.getHeaderField("Content-Encoding");
                if ("gzip".equalsIgnoreCase(encoding)) {
                    is = new GZIPInputStream(is);
                }

                T result = parseResult(is, this.callback, request.getTarget());
                if (HttpUtil.isTargetExist(request.getBindObject())) {
                    sHandle.post(() -> callback.onSuccess(result));
                }

            } catch (IOException ex) {
                ex.printStackTrace();
                Logger.e(TAG, "URL = " + request.getUrl());
                if (HttpUtil.isTargetExist(request.getBindObject())) {
                    sHandle.post(() -> callback.onFailure(ex));
                }

            } finally {
                if (is != null) {
                    IOUtil.close(is);
                }
                if (inChannel != null) {
                    IOUtil.close(inChannel);
                }
                if (outChannel != null) {
                    IOUtil.close(outChannel);
                }
                if (raf != null) {
                    IOUtil.close(raf);
                }
                if (connection != null) {
                    connection.disconnect();
                }

                if (HttpUtil.isTargetExist(request.getBindObject())) {
                    sHandle.post(callback::onFinish);
                }
            }
        }

        /**
         * Accumulates bytes and posts a percentage. After two 8192-byte chunks of a 20000-byte
         * file, current is 16384 and progress is 81.92. While the bound object is gone nothing is
         * added, so currentSize then trails the bytes actually sent.
         */
        private void progress(long size) {
            if (!HttpUtil.isTargetExist(request.getBindObject())) {
                return;
            }

            this.currentSize += size;
            final long current = this.currentSize;
            final double progress = (double) current / (double) totalSize * 100;
            sHandle.post(() -> callback.onProgress(totalSize, current, progress));
        }

        /**
         * Returns an empty string for null or empty params, which makes getStartMessage leave out
         * the json part.
         */
        private String parseData(HttpRequest request) {
            String data = "";
            if (request.getParams() != null && !request.getParams().isEmpty()) {
                JSONObject params = new JSONObject(request.getParams());
                if (!params.isEmpty()) {
                    data = params.toJSONString();
                }
            }

            return data;
        }

        @NonNull
        private static String getStartMessage(File file, String boundary, String params) {
            StringBuilder sb = new StringBuilder();
            sb.append("--").append(boundary).append("\r\n");
            if (params != null && params.length() > 0) {
                String filename = "data";
                String mimeType = "application/text; charset=utf-8";
                sb.append(String.format("Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"", "json", filename));
                sb.append("\r\n").append("Content-Type: ").append(mimeType);
                sb.append("\r\n").append("Content-Length: ").append(params.length());
                sb.append("\r\n").append("\r\n");
                sb.append(params);
                sb.append("\r\n").append("--").append(boundary).append("\r\n");
            }

            String filename = file.getName();
            String mimeType = "application/octet-stream";
            sb.append(String.format("Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"", "file", filename));
            sb.append("\r\n").append("Content-Type: ").append(mimeType);
            sb.append("\r\n").append("Content-Length: ").append(file.length());
            sb.append("\r\n").append("\r\n");

            return sb.toString();
        }
    }

    /**
     * Downloads the whole response with a single GET into saveFile, without progress posts.
     * onSuccess receives null because the data lives in the file.
     */
    private static class SimpleDownloadTask<T> implements Runnable {
        private final File saveFile;
        private final HttpClient.Config config;
        private final HttpRequest request;
        private final IHttpCallback<T> callback;

        private SimpleDownloadTask(File file, HttpClient.Config config, HttpRequest request, IHttpCallback<T> callback) {
            this.config = config;
            this.request = request;
            this.callback = callback;
            this.saveFile = file;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            InputStream is = null;
            OutputStream os = null;

            try {
                connection = getConnection(config, request, "GET");
                connection.connect();

                int responseCode = connection.getResponseCode();
                if (responseCode != 200) {
                    throw new IOException("responseCode = " + responseCode);
                }

                is = connection.getInputStream();
                String encoding = connection.getHeaderField("Content-Encoding");
                if ("gzip".equalsIgnoreCase(encoding)) {
                    is = new GZIPInputStream(is);
                }

                byte[] buffer = new byte[8096];
                int len;
                // FileOutputStream truncates an existing file, so every download starts writing
                // from an empty file.
                os = new FileOutputStream(saveFile);
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }

                if (HttpUtil.isTargetExist(request.getBindObject())) {
                    sHandle.post(()-> callback.onSuccess(null));
                }

            } catch (IOException ex) {
                ex.printStackTrace();
                // The file at saveFile is deleted on any IOException, including one raised before
                // the stream was opened.
                saveFile.delete();

                if (HttpUtil.isTargetExist(request.getBindObject())) {
                    sHandle.post(() -> callback.onFailure(ex));
                }

            } finally {
                if (os != null) {
                    IOUtil.close(os);
                }
                if (is != null) {
                    IOUtil.close(is);
                }
                if (connection != null) {
                    connection.disconnect();
                }

                if (HttpUtil.isTargetExist(request.getBindObject())) {
                    sHandle.post(callback::onFinish);
                }
            }
        }

    }

    /**
     * Fetches a file in sThreadCount byte ranges. A HEAD request gives the length, and each range
     * is fetched by a RangeDownloadTask on this task's own fixed pool, written at its offset into
     * saveFile. Per-range byte counts in record are saved to a side file on failure, so a later
     * run can skip bytes already written.
     */
    private static class DownloadTask<T> implements Runnable {
        private static final int sThreadCount = 3;

        /**
         * Shared by all range threads, and seeded with the bytes resumed from record before any
         * range starts.
         */
        private final AtomicLong currentSize = new AtomicLong();
        private final AtomicBoolean isFinished = new AtomicBoolean();
        private final File saveFile;
        private final HttpClient.Config config;
        private final HttpRequest request;
        private final IHttpCallback<T> callback;

        private File tempFile;
        private ExecutorService executor;
        /**
         * Bytes written per range, indexed by RangeDownloadTask id. Each thread writes only its
         * own slot, and finish serializes the whole array as JSON.
         */
        private long[] record;
        private long totalSize;

        private DownloadTask(File file, HttpClient.Config config, HttpRequest request, IHttpCallback<T> callback) {
            this.saveFile = file;
            this.config = config;
            this.request = request;
            this.callback = callback;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            try {
                connection = getConnection(config, request, "HEAD");
                connection.connect();

                int responseCode = connection.getResponseCode();
                if (responseCode != 200) {
                    throw new IOException("responseCode = " + responseCode);
                }

                // getContentLength returns an int and -1 when the server gives no length.
                this.totalSize = connection.getContentLength();
                this.executor = Executors.newFixedThreadPool(sThreadCount);
                this.tempFile = new File(saveFile.getParentFile(), saveFile.getName() + "_record.txt");
                this.record = readRecord();

                // For totalSize 10: avg is 3 and the ranges are 0-2, 3-5 and 6-10. The last range
                // adds totalSize % 3 so the remainder is covered.
                long avg = totalSize / (long) sThreadCount;
                for (int i = 0; i < sThreadCount; i++) {
                    long startPosition = i * avg;
                    long endPosition = (i == sThreadCount - 1) ? startPosition + avg + totalSize % sThreadCount : startPosition + avg - 1;
                    // Resuming moves each start past the bytes already recorded. Those bytes are
                    // added to currentSize before any thread runs, so percentages include them.
                    startPosition += record[i];
                    currentSize.addAndGet(record[i]);

                    // A range whose start has reached its end is treated as complete and gets no
                    // thread.
                    if (startPosition >= endPosition) {
                        continue;
                    }

                    executor.execute(new RangeDownloadTask(i, startPosition, endPosition));
                }

            } catch (IOException ex) {
                ex.printStackTrace();
                failure(ex);

            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        /**
         * Returns zeros unless both the side file and saveFile exist. A side file without saveFile
         * is deleted, since its counts would refer to a file that is gone. Otherwise the JSON
         * array saved by finish is parsed back.
         */
        private long[] readRecord() {
            if (!tempFile.exists() || !tempFile.isFile()) {
                return new long[sThreadCount];
            }
            if (!saveFile.exists()) {
                tempFile.delete();
                return new long[sThreadCount];
            }

            byte[] buffer = IOUtil.readFile(tempFile);
            if (buffer != null && buffer.length > 0) {
                return JSON.parseObject(new String(buffer), long[].class);
            }

            return new long[sThreadCount];
        }

        /**
         * Synchronized so that the add, the percentage and the completion check see one consistent
         * total across range threads. Completion needs currentSize to equal totalSize exactly;
         * onSuccess is then posted and finish(true) deletes the side file.
         */
        private synchronized void progress(long increase) {
            if (isFinished.get() || !HttpUtil.isTargetExist(request.getBindObject())) {
                return;
            }

            double progress = (double) currentSize.addAndGet(increase) / (double) totalSize * 100;
            sHandle.post(() -> callback.onProgress(totalSize, currentSize.get(), progress));
            if (totalSize == currentSize.get()) {
                sHandle.post(() -> callback.onSuccess(null));
                finish(true);
            }
        }

        /**
         * finish(false) is posted after onFailure instead of running here. Range threads may keep
         * writing until the Handler runs it, and the record saved then includes those bytes.
         */
        private synchronized void failure(IOException ex) {
            if (isFinished.get() || !HttpUtil.isTargetExist(request.getBindObject())) {
                return;
            }

            sHandle.post(() -> {
                callback.onFailure(ex);
                finish(false);
            });
        }

        /**
         * isFinished is checked and set under the lock, so the body runs once. Failure saves
         * record for resume, and success deletes the side file. shutdownNow interrupts the range
         * threads, which also stop at their next chunk when they see isFinished.
         */
        private synchronized void finish(boolean isSuccess) {
            if (isFinished.get()) {
                return;
            }

            isFinished.set(true);
            if (!isSuccess && record != null) {
                IOUtil.arrayToFile(JSON.toJSONString(record).getBytes(), tempFile);

            } else if (tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }

            if (HttpUtil.isTargetExist(request.getBindObject())) {
                sHandle.post(callback::onFinish);
            }
            if (executor != null) {
                executor.shutdownNow();
            }
        }

        private class RangeDownloadTask implements Runnable {
            private final int id;
            private final long endPosition;
            private final long startPosition;

            private RangeDownloadTask(int id, long startPosition, long endPosition) {
                this.id = id;
                this.startPosition = startPosition;
                this.endPosition = endPosition;

                Log.e(TAG, "id = " + id + " startPosition = " + startPosition + " endPosition = " + endPosition);
            }

            @Override
            public void run() {
                HttpURLConnection connection = null;
                ReadableByteChannel inChannel = null;
                FileChannel outChannel = null;
                RandomAccessFile raf = null;

                try {
                    connection = getConnection(config, request, "GET");
                    // The header has to be set before getResponseCode, which connects implicitly.
                    // The range end is inclusive, and only 206 is accepted, so a server that
                    // ignores Range and answers 200 fails this range.
                    connection.setRequestProperty("Range", "bytes=" + startPosition + "-" + endPosition);
                    int responseCode = connection.getResponseCode();
                    if (responseCode != 206) {
                        throw new IOException(Thread.currentThread().getName() + ", responseCode = " + responseCode);
                    }

                    // In rwd mode every content update is written synchronously to storage, so
                    // bytes counted in record are on disk when a failure saves it.
                    raf = new RandomAccessFile(saveFile, "rwd");
                    outChannel = raf.getChannel();
                    inChannel = Channels.newChannel(connection.getInputStream());

                    ByteBuffer buffer = ByteBuffer.allocate(8 * 1024);
                    // Each range writes through its own channel positioned at its start, so the
                    // threads fill separate regions of the same file.
                    outChannel.position(startPosition);
                    while (inChannel.read(buffer) != -1) {
                        buffer.flip();
                        outChannel.write(buffer);
                        record[id] += buffer.limit();
                        progress(buffer.limit());

                        // Once another range or a failure has finished the task, throwing here
                        // leaves the loop. failure then returns early because isFinished is
                        // already set.
                        if (isFinished.get()) {
                            throw new IOException("isFinished = true");
                        }

                        buffer.clear();
                    }

                } catch (IOException ex) {
                    ex.printStackTrace();
                    failure(ex);

                } finally {
                    IOUtil.close(inChannel);
                    IOUtil.close(outChannel);
                    IOUtil.close(raf);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }

        }

    }

}
