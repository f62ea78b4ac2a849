/*
 * Plain holder for one page of a paged article list. The setters store counters and records as
 * given, and nothing checks that current or total agree with the size of records.
 */
package com.lanlador.news.dao.news;

import java.util.List;

/**
 * One page of articles: the paging counters and the page's records.
 */
public class NewsContentData {

    private int current;
    private int total;
    private List<NewsContentItem> records;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<NewsContentItem> getRecords() {
        return records;
    }

    public void setRecords(List<NewsContentItem> records) {
        this.records = records;
    }
}
