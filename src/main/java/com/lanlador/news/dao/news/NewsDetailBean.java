/*
 * Holds one article's detail payload under data: its text, column, publishing data, read counters
 * and the current user's praise and favor state.
 */
package com.lanlador.news.dao.news;

import com.common.business.BaseDao;

import java.util.List;

/**
 * 新闻详情
 */
public class NewsDetailBean extends BaseDao {

    public DataDao data;

    public static class DataDao {

        public String articleId;
        public String columnId;
        public String columnName;
        public String title;
        public String origin;
        public int weekRead;
        public int monthRead;
        public int dayRead;
        public int allRead;
        public String editedDt;
        public String publishedDt;
        public String imagePath;
        public String status;
        public String editorId;
        public String checkerId;
        public String content;
        public int shareNum;
        public boolean isRead;
        /**
         * isToTop is an int, unlike the boolean isRead beside it.
         */
        public int isToTop;
        /**
         * These counts start at zero, so a response that leaves them out reads as zero.
         */
        public int praiseNum = 0;
        public int favorNum = 0;
        public int commentNum = 0;
        public boolean isPraise;
        public boolean isFavor;
        public String author;
        public String checker;
        /**
         * The list of image paths comes in addition to the single imagePath above.
         */
        public List<String> imagePathList;

    }
}
