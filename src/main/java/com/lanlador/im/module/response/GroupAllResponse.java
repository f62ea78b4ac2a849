package com.lanlador.im.module.response;

import com.exam.shuo.commonlib.common.BaseResponse;

import java.util.List;

/**
 * 获取全部成员
 */
public class GroupAllResponse extends BaseResponse<List<GroupUserData>> {
}
