/*
 * List row with a user id, a name and a selection flag that is initially false.
 */
package com.lanlador.im.module.response;

public class MailListChildrenClassBean {

    public String userId;
    public String name;
    public boolean selete = false;
}
