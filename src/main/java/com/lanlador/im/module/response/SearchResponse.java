/*
 * Base response typed to carry a SearchFriendBean as its payload.
 */
package com.lanlador.im.module.response;

import com.exam.shuo.commonlib.common.BaseResponse;

public class SearchResponse extends BaseResponse<SearchFriendBean> {
}
