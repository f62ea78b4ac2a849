package com.lanlador.news.dao.news;

import com.exam.shuo.commonlib.common.BaseResponse;

/**
 * 新闻列表
 */
public class NewsContenBean  extends BaseResponse<NewsContentData> {

}
