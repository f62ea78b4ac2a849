/*
 * Carries one square post: its text, its date pieces and its photo addresses, each field set and
 * read through its own accessor.
 */
package com.lanlador.user.dao;

import java.util.List;

/**
 * One post of the square list: its text, date parts and photos.
 */
public class SquareResponse {

    /**
     * photoAccount is stored apart from imgUrl and never derived from it, so the two can disagree.
     */
    private int photoAccount;
    private String content;
    private String timeDate;
    private String timeMont;
    private List<String> imgUrl;

    public int getPhotoAccount() {
        return photoAccount;
    }

    public void setPhotoAccount(int photoAccount) {
        this.photoAccount = photoAccount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTimeDate() {
        return timeDate;
    }

    public void setTimeDate(String timeDate) {
        this.timeDate = timeDate;
    }

    public String getTimeMont() {
        return timeMont;
    }

    public void setTimeMont(String timeMont) {
        this.timeMont = timeMont;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up here.
     */
    public List<String> getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(List<String> imgUrl) {
        this.imgUrl = imgUrl;
    }
}
