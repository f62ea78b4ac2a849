/*
 * Fills a DangerTabViewModel's userService field with the UserService that ARouter's navigation
 * lookup returns, and also looks up a SerializationService into its own field.
 */
package com.lanlador.protection.activity.accident.report;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanlador.bus.service.UserService;

public class DangerTabViewModel$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // A target that is not a DangerTabViewModel fails here with a ClassCastException.
    DangerTabViewModel substitute = (DangerTabViewModel)target;
    substitute.userService = ARouter.getInstance().navigation(UserService.class);
  }
}
