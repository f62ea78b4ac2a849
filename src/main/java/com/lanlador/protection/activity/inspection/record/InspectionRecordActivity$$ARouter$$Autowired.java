/*
 * Fills InspectionRecordActivity's @Autowired userService by asking ARouter for the UserService
 * provider. The activity runs this from its constructor through ARouter.inject, so userService is
 * set before the activity's lifecycle callbacks use it.
 */
package com.lanlador.protection.activity.inspection.record;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanlador.bus.service.UserService;

public class InspectionRecordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    InspectionRecordActivity substitute = (InspectionRecordActivity)target;
    substitute.userService = ARouter.getInstance().navigation(UserService.class);
  }
}
