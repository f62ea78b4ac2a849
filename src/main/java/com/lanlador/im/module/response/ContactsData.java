/*
 * Contact row for an indexed list. It extends the index library's pinyin bean and hands userName
 * to it as the text to index. Besides the profile fields, it keeps two UI flags, selection and
 * pinning, both false at creation. setTop returns the object so calls can be chained; the other
 * setters return nothing.
 */
package com.lanlador.im.module.response;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

public class ContactsData extends BaseIndexPinyinBean {

    private String userName;//  用户名（分组对应模板id，读mb_template表）
    private String userId;//  用户id
    private String photoUrl;//  头像url  例如：/img/index/封面.jpg
    private String mobilePhone;//  手机号
    private boolean friendFlag;//  是否是好友标识
    private String studentParentTypeCode; //绑定关系0:教师，1：家长，2：学生，3：员工
    private boolean isSelete = false;
    private boolean top = false;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public boolean isFriendFlag() {
        return friendFlag;
    }

    public void setFriendFlag(boolean friendFlag) {
        this.friendFlag = friendFlag;
    }

    public String getStudentParentTypeCode() {
        return studentParentTypeCode;
    }

    public void setStudentParentTypeCode(String studentParentTypeCode) {
        this.studentParentTypeCode = studentParentTypeCode;
    }

    public boolean isSelete() {
        return isSelete;
    }

    public void setSelete(boolean selete) {
        isSelete = selete;
    }

    /**
     * Supplies userName as the source text for the base class's pinyin index; a null userName is
     * passed through unchanged.
     */
    @Override
    public String getTarget() {
        return userName;
    }

    public boolean isTop() {
        return top;
    }

    /**
     * Returns this, so new ContactsData().setTop(true) yields the configured object in one
     * expression.
     */
    public ContactsData setTop(boolean top) {
        this.top = top;
        return this;
    }
}
