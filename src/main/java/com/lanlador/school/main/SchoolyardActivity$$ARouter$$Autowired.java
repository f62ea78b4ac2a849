/*
 * Fills SchoolyardActivity's router-injected fields when ARouter injects into that activity.
 * loginService is looked up by its route path and userService by its interface type.
 */
package com.lanlador.school.main;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanlador.bus.service.LoginService;
import com.lanlador.bus.service.UserService;

public class SchoolyardActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a SchoolyardActivity; any other object fails this cast.
    SchoolyardActivity substitute = (SchoolyardActivity)target;
    substitute.loginService = (LoginService) ARouter.getInstance().build("/User/LoginService").navigation();
    substitute.userService = ARouter.getInstance().navigation(UserService.class);
  }
}
