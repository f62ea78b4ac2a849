/*
 * Holds the response code that marks success, checked by JsonUtil.isSuccessful.
 */
package com.common.business;

public class Status {
  /**
   * 返回码
   */
  public static final String SUCCESS = "000000";
}
