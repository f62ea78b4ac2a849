/*
 * Base response typed to carry a UserData record as its payload.
 */
package com.lanlador.im.module.response;

import com.exam.shuo.commonlib.common.BaseResponse;
import com.lanlador.user.dao.UserData;

public class UserDataBean extends BaseResponse<UserData> {
}
