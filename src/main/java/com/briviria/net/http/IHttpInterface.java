package com.briviria.net.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/**
 * HTTP internal interface
 * 1 http config init
 * 2 http method: get, post, put, delete, head
 * 3 upload, download
 */
public interface IHttpInterface {

    /**
     * init Config
     *
     * @param config init config
     */
    void init(@NonNull HttpClient.Config config);

    /**
     * get request
     *
     * @param request  {@link HttpRequest}
     * @param callback http request back
     * @param <T>      http callback result type
     */
    <T> void get(@NonNull HttpRequest request, @Nullable IHttpCallback<T> callback);

    /**
     * post request
     *
     * @param request  {@link HttpRequest}
     * @param callback http request back
     * @param <T>      http callback result type
     */
    <T> void post(@NonNull HttpRequest request, @Nullable IHttpCallback<T> callback);

    /**
     * put request
     *
     * @param request  {@link HttpRequest}
     * @param callback http request back
     * @param <T>      http callback result type
     */
    <T> void put(@NonNull HttpRequest request, @Nullable IHttpCallback<T> callback);

    /**
     * delete request
     *
     * @param request  {@link HttpRequest}
     * @param callback http request back
     * @param <T>      http callback result type
     */
    <T> void delete(@NonNull HttpRequest request, @Nullable IHttpCallback<T> callback);

    /**
     * head request
     *
     * @param request  {@link HttpRequest}
     * @param callback http request back
     * @param <T>      http callback result type
     */
    <T> void head(@NonNull HttpRequest request, @Nullable IHttpCallback<T> callback);

    /**
     * file download
     *
     * @param saveFile local save file
     * @param request  {@link HttpRequest}
     * @param callback http request back
     * @param <T>      http callback result type
     */
    <T> void download(File saveFile, @NonNull HttpRequest request, @Nullable IHttpCallback<T> callback);

    /**
     * file upload
     *
     * @param file     local file
     * @param request  {@link HttpRequest}
     * @param callback http request back
     * @param <T>      http callback result type
     */
    <T> void upload(File file, @NonNull HttpRequest request, @Nullable IHttpCallback<T> callback);

}
