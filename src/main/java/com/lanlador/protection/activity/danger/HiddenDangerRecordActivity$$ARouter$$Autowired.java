/*
 * Fills the @Autowired userService field of a HiddenDangerRecordActivity by looking up the
 * UserService provider through ARouter when inject is called, and also looks up a
 * SerializationService into its own field; the target must be a HiddenDangerRecordActivity or the
 * cast throws.
 */
package com.lanlador.protection.activity.danger;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanlador.bus.service.UserService;

public class HiddenDangerRecordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HiddenDangerRecordActivity substitute = (HiddenDangerRecordActivity)target;
    substitute.userService = ARouter.getInstance().navigation(UserService.class);
  }
}
