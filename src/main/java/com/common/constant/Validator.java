/*
 * Checks phone and ID-card numbers against whole-string regular expressions, rejecting null before
 * any matching.
 */
package com.common.constant;

import java.util.regex.Pattern;

/**
 * 输入校验：手机号、身份证号
 */
public class Validator {

    /** 11位手机号，1开头，第二位3-9 */
    private static final String REGEX_MOBILE = "^1[3-9]\\d{9}$";

    /** 18位身份证号（最后一位可为X），或15位老身份证号 */
    private static final String REGEX_ID_CARD = "(^\\d{17}[0-9Xx]$)|(^\\d{15}$)";

    public static boolean isMobile(String mobile) {
        return mobile != null && Pattern.matches(REGEX_MOBILE, mobile);
    }

    public static boolean isIDCard(String idCard) {
        // Checks format only: the check digit is not verified, so any 17 digits followed by X
        // pass.
        return idCard != null && Pattern.matches(REGEX_ID_CARD, idCard);
    }
}
