/*
 * Plain holder of the user's arguments for a Flutter page. The token is fixed at construction,
 * while the other fields start as null or 0 and are set one at a time before serializing.
 */
package com.common.dao;

/**
 * The user's arguments handed to a Flutter page, serialized to JSON under the key "params".
 */
public class FlutterParams {

    /**
     * No setter exists, so the token cannot change after construction.
     */
    private String token;
    private String userId;
    private String classId;
    private String name;
    /**
     * Stays 0 when it is never set.
     */
    private int spaceType;

    public FlutterParams(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSpaceType() {
        return spaceType;
    }

    public void setSpaceType(int spaceType) {
        this.spaceType = spaceType;
    }
}
