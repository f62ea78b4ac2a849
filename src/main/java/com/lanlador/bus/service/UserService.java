/*
 * ARouter provider contract exposing the current user's ids, name, school, grade, account, token,
 * password and avatar URL, plus getMainPage, which returns a string for a given hierarchy list.
 */
package com.lanlador.bus.service;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

public interface UserService extends IProvider {

    String getUserId();

    String getUserName();

    String getMainPage(List<CharSequence> hierarchy);

    String getGradeId();

    String getSchoolId();

    String getUserAccount();

    String getToken();

    String getHeadUrl();

    String getPassword();

    //家长可用家长id
    String getParentId();
}
