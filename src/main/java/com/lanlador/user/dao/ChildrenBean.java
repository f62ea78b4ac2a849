package com.lanlador.user.dao;

import com.exam.shuo.commonlib.common.BaseResponse;

import java.util.List;

/**
 * 孩子实体类
 */
public class ChildrenBean extends BaseResponse<List<ChildrenData>> {

}
