/*
 * Base response bean for parsed JSON. isSuccess is true only when resultCode equals "000000", the
 * same value as Status.SUCCESS, and toString serialises the bean back to JSON.
 */
package com.common.business;

import com.alibaba.fastjson.JSON;

public class BaseDao {
  public static String REGISTER_MOBILE = "300005";
  public static String EQUIPMENT_BIND = "300001";
  public String resultCode;
  public String message;

  @Override
  public String toString() {
    return JSON.toJSONString(this);
  }

  public boolean isSuccess() {
    return "000000".equals(resultCode);
  }
}
