/*
 * Fills the activity's @Autowired userService by looking up the UserService provider through
 * ARouter; this runs when the activity's constructor calls ARouter.inject.
 */
package com.lanlador.leader.activity.accident;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanlador.bus.service.UserService;

public class AccidentRecordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AccidentRecordActivity substitute = (AccidentRecordActivity)target;
    // Assigning the field directly needs it to be non-private and in this package.
    substitute.userService = ARouter.getInstance().navigation(UserService.class);
  }
}
