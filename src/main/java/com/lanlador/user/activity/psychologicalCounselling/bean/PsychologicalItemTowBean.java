/*
 * Holds one item's video path, image path, title, name and content text as plain strings, each
 * with its own getter and setter. Nothing is validated, so null or empty values are stored and
 * returned as given.
 */
package com.lanlador.user.activity.psychologicalCounselling.bean;

public class PsychologicalItemTowBean {
    private String mStrVideoUrl;
    private String mStrImgUrl;
    private String mStrTitle;
    private String mStrName;
    private String mStrConnt;

    /**
     * Accessors keep the field's m prefix, as in getmStrVideoUrl, and each one reads or writes
     * exactly one field.
     */
    public String getmStrVideoUrl() {
        return mStrVideoUrl;
    }

    public void setmStrVideoUrl(String mStrVideoUrl) {
        this.mStrVideoUrl = mStrVideoUrl;
    }

    public String getmStrImgUrl() {
        return mStrImgUrl;
    }

    public void setmStrImgUrl(String mStrImgUrl) {
        this.mStrImgUrl = mStrImgUrl;
    }

    public String getmStrTitle() {
        return mStrTitle;
    }

    public void setmStrTitle(String mStrTitle) {
        this.mStrTitle = mStrTitle;
    }

    public String getmStrName() {
        return mStrName;
    }

    public void setmStrName(String mStrName) {
        this.mStrName = mStrName;
    }

    public String getmStrConnt() {
        return mStrConnt;
    }

    public void setmStrConnt(String mStrConnt) {
        this.mStrConnt = mStrConnt;
    }
}
