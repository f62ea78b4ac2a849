/*
 * Keeps past search keywords as a plain list of strings.
 */
package com.lanlador.news.dao.news;

import java.util.List;

/**
 * 历史搜索关键字
 */
public class NewsSearchRecordBean {

    public List<String> recordList;
}
