package com.lanlador.im.module.response;

import com.exam.shuo.commonlib.common.BaseResponse;

import java.util.List;

/**
 * 通讯录列表
 */
public class ContactsResponse extends BaseResponse<List<ContactsData>> {

}
