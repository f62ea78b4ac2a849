package com.exam.shuo.commonlib.common;

import java.io.Serializable;

/**
 * The common frame of the server's answers: resultCode ("000000" is success), message and the
 * payload in data. Serializable, so a response can travel in an Intent (its data must be
 * Serializable too).
 *
 * @param <T> type of data
 */
public class BaseResponse<T> implements Serializable {

    private String resultCode;
    private String message;
    private T data;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
