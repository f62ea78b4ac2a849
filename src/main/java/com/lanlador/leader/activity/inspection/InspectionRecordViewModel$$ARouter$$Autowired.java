/*
 * Fills the @Autowired field of InspectionRecordViewModel by looking up UserService through
 * ARouter and assigning it to the target view model.
 */
package com.lanlador.leader.activity.inspection;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanlador.bus.service.UserService;

public class InspectionRecordViewModel$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be an InspectionRecordViewModel, or the cast throws ClassCastException.
    InspectionRecordViewModel substitute = (InspectionRecordViewModel)target;
    substitute.userService = ARouter.getInstance().navigation(UserService.class);
  }
}
