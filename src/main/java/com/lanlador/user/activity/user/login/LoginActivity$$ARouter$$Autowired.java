/*
 * Fills the service fields of a LoginActivity through ARouter. inject casts the target and asks
 * the router for the LoginService, UserService and NotificationService providers by interface. The
 * activity triggers this from its constructor via ARouter.inject, and it checks the user and
 * notification services for null before using them.
 */
package com.lanlador.user.activity.user.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanlador.bus.service.LoginService;
import com.lanlador.bus.service.NotificationService;
import com.lanlador.bus.service.UserService;

public class LoginActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LoginActivity substitute = (LoginActivity)target;
    substitute.loginService = ARouter.getInstance().navigation(LoginService.class);
    substitute.userService = ARouter.getInstance().navigation(UserService.class);
    substitute.notificationService = ARouter.getInstance().navigation(NotificationService.class);
  }
}
