/*
 * Blank check: for example, "  " counts as empty, but " a " does not.
 */
package com.exam.shuo.commonlib.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null、空串或只有空白时为true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
