/*
 * Fills ScanResultViewModel's @Autowired userService by asking ARouter for the UserService
 * implementation. It runs through the ARouter.getInstance().inject(this) call in that view model's
 * constructor, before any request reads the token.
 */
package com.lanlador.protection.activity.inspection.scan.result;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanlador.bus.service.UserService;

public class ScanResultViewModel$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ScanResultViewModel substitute = (ScanResultViewModel)target;
    substitute.userService = ARouter.getInstance().navigation(UserService.class);
  }
}
