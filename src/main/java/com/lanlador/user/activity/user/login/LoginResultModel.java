/*
 * Holds two LiveData channels for a login outcome: the identity list on success and the exception
 * on failure. Each getter creates its holder on the first call and returns the same instance
 * afterwards, so posters and observers share it.
 */
package com.lanlador.user.activity.user.login;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

public class LoginResultModel extends ViewModel {

    private MutableLiveData<ArrayList<CharSequence>> loginSuccess;
    private MutableLiveData<Exception> loginFail;

    public MutableLiveData<ArrayList<CharSequence>> getLoginSuccess() {
        if (loginSuccess == null) {
            loginSuccess = new MutableLiveData<>();
        }
        return loginSuccess;
    }

    public MutableLiveData<Exception> getLoginFail() {
        if (loginFail == null) {
            loginFail = new MutableLiveData<>();
        }
        return loginFail;
    }
}
