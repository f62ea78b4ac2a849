package com.lanlador.user.dao;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The logged-in user's own data, read back from the login answer that UserHelper keeps.
 */
public class UserInformationData {

    private String userId;
    /**
     * The login answer names it "firstName".
     */
    @JSONField(alternateNames = "firstName")
    private String userName;
    private String gender;
    private String mobilePhone;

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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
}
