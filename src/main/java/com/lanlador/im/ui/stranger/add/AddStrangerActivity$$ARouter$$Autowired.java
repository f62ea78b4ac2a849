/*
 * Fills the userService field of an AddStrangerActivity by looking up the UserService provider
 * through ARouter. It runs when ARouter.inject is called with that activity.
 */
package com.lanlador.im.ui.stranger.add;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanlador.bus.service.UserService;

public class AddStrangerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AddStrangerActivity substitute = (AddStrangerActivity)target;
    substitute.userService = ARouter.getInstance().navigation(UserService.class);
  }
}
