/*
 * Null-tolerant helpers that read resultCode, message and data out of a fastjson response object.
 */
package com.common.business;

import com.alibaba.fastjson.JSONObject;

public class JsonUtil {
  private JsonUtil() {
  }

  public static boolean isSuccessful(JSONObject response) {
    if (response == null || !response.containsKey("resultCode")) {
      return false;
    }
    return Status.SUCCESS.equals(response.getString("resultCode"));
  }

  public static String getMessage(JSONObject response) {
    if (response == null || !response.containsKey("message")) {
      // A missing response or message falls back to a fixed Chinese "unknown error" text.
      return "未知错误";
    }
    return response.getString("message");
  }

  public static boolean hasData(JSONObject response) {
    return response != null && response.containsKey("data");
  }

  public static <T> T getData(JSONObject response) {
    if (hasData(response)) {
      // Unchecked cast: a wrong T fails with ClassCastException where the caller assigns the
      // result, not here.
      return (T) response.get("data");
    }
    return null;
  }
}
