package com.lanlador.user.dao;

import com.exam.shuo.commonlib.common.BaseResponse;

/**
 * 注册手机号验证返回
 */
public class VerificationCodeBean extends BaseResponse<VerificationCodeData> {

}
