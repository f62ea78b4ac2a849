/*
 * Carries out the @Autowired injection for HiddenDangerRecordViewModel. It looks up a
 * SerializationService, casts the target to the view model, and sets the target's userService
 * field to the UserService that ARouter resolves.
 */
package com.lanlador.leader.activity.danger;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanlador.bus.service.UserService;

public class HiddenDangerRecordViewModel$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HiddenDangerRecordViewModel substitute = (HiddenDangerRecordViewModel)target;
    substitute.userService = ARouter.getInstance().navigation(UserService.class);
  }
}
