/*
 * Holds one entry's image path, title, content text and video path as plain strings, each with a
 * getter and setter. No values are checked or converted, and every field is null until its setter
 * is called.
 */
package com.lanlador.user.activity.psychologicalCounselling.bean;

public class PsychologicalFuorTowBean {
    private String mStrImgUrl; //图片路径
    private String mStrTitle; //标题
    private String mStrConnt; //内容
    private String mStrVideoUrl; //视频路径

    /**
     * Accessor names keep the field's m prefix, as in getmStrImgUrl, so callers must use these
     * exact names.
     */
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

    public String getmStrConnt() {
        return mStrConnt;
    }

    public void setmStrConnt(String mStrConnt) {
        this.mStrConnt = mStrConnt;
    }

    public String getmStrVideoUrl() {
        return mStrVideoUrl;
    }

    public void setmStrVideoUrl(String mStrVideoUrl) {
        this.mStrVideoUrl = mStrVideoUrl;
    }
}
