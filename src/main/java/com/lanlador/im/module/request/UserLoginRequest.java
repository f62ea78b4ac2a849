/*
 * Serializable login payload holding only a token, which can be set only through the constructor.
 */
package com.lanlador.im.module.request;

import java.io.Serializable;

public class UserLoginRequest implements Serializable {

    private String token;

    public UserLoginRequest(String token) {
        this.token = token;
    }
}
