package com.lanlador.news.dao.news;

import com.exam.shuo.commonlib.common.BaseResponse;

import java.util.List;

/**
 * 新闻分类文章
 */
public class NewsClassifyBean extends BaseResponse<List<NewsClassifyItem>> {

}
