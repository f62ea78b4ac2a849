/*
 * Holds the Realm database file name and its version number as constants.
 */
package com.exam.shuo.commonlib.utils;

public class constant {

    public static final String REALM_NAME = "shuo_realm.db";

    public static final int REALM_VERSITION = 1;

}
