package com.lanlador.im.module.response;

import com.exam.shuo.commonlib.common.BaseResponse;

/**
 * 成员列表
 */
public class GroupDetailResponse extends BaseResponse<GroupDetailBean> {
}
