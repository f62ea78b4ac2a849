/*
 * Fills the @Autowired fields of an AccidentRecordActivity when ARouter injects it, looking up the
 * UserService provider by its interface and assigning it to the activity's package-visible field.
 */
package com.lanlador.protection.activity.accident.record;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanlador.bus.service.UserService;

public class AccidentRecordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if inject is handed anything other than an
    // AccidentRecordActivity.
    AccidentRecordActivity substitute = (AccidentRecordActivity)target;
    substitute.userService = ARouter.getInstance().navigation(UserService.class);
  }
}
