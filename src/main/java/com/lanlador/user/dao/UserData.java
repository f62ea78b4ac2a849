/*
 * Holds a user's profile fields as strings, filled and read only through the plain getters and
 * setters below, with no checks on any value.
 */
package com.lanlador.user.dao;

/**
 * A user's profile as the user centre returns it (UserDataBean's data).
 */
public class UserData {

    /**
     * id and userId are separate fields; neither is set from the other.
     */
    private String id;
    private String userId;
    private String userName;
    private String headPicture;
    private String gender;
    private String mobilePhone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadPicture() {
        return headPicture;
    }

    public void setHeadPicture(String headPicture) {
        this.headPicture = headPicture;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * The number is kept as the string given, so a leading zero or plus sign survives.
     */
    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
}
