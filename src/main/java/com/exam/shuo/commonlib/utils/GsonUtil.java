/*
 * One shared Gson instance turns any object into a JSON string.
 */
package com.exam.shuo.commonlib.utils;

import com.google.gson.Gson;

/**
 * Gson工具
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    /**
     * 对象转为JSON字符串
     */
    public static String beanTojsonStr(Object bean) {
        return GSON.toJson(bean);
    }
}
