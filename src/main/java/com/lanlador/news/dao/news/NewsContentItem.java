/*
 * Plain holder for one article row. Each getter returns its field as set, with no checks or
 * conversion. The date is kept as text and the pictures as a list of path strings, so any parsing
 * or image loading happens wherever the item is displayed.
 */
package com.lanlador.news.dao.news;

import java.util.List;

/**
 * One article in a list: title, checker, comment count, publishing date and its pictures.
 */
public class NewsContentItem {

    private String articleId;
    private String title;
    private String checker;
    /**
     * Primitive int, so an article whose count was never set reports 0 rather than null.
     */
    private int commentNum;
    private String publishedDt;
    /**
     * Holds paths only, in the order given; nothing here limits how many there are or checks that
     * they are valid.
     */
    private List<String> imagePathList;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChecker() {
        return checker;
    }

    public void setChecker(String checker) {
        this.checker = checker;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getPublishedDt() {
        return publishedDt;
    }

    public void setPublishedDt(String publishedDt) {
        this.publishedDt = publishedDt;
    }

    public List<String> getImagePathList() {
        return imagePathList;
    }

    public void setImagePathList(List<String> imagePathList) {
        this.imagePathList = imagePathList;
    }
}
