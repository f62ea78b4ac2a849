package com.common.business;

import java.io.IOException;

/**
 * A failure the server reported in its answer (a result code other than success); the message is
 * the server's text, meant to be shown to the user.
 */
public class BusinessException extends IOException {

  public BusinessException(String message) {
    super(message);
  }
}
