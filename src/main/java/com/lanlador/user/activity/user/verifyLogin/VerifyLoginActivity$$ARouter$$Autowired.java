/*
 * Fills VerifyLoginActivity's @Autowired service fields by asking ARouter for the provider
 * registered under each service interface. VerifyLoginActivity's constructor triggers this through
 * ARouter's inject, so the fields are set before onCreate. The fields are package-private so that
 * this class, in the same package, can assign them directly.
 */
package com.lanlador.user.activity.user.verifyLogin;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanlador.bus.service.LoginService;
import com.lanlador.bus.service.NotificationService;
import com.lanlador.bus.service.UserService;

public class VerifyLoginActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VerifyLoginActivity substitute = (VerifyLoginActivity)target;
    substitute.loginService = ARouter.getInstance().navigation(LoginService.class);
    substitute.userService = ARouter.getInstance().navigation(UserService.class);
    substitute.notificationService = ARouter.getInstance().navigation(NotificationService.class);
  }

}
