/*
 * Fills the view model's userService field by looking up the UserService implementation through
 * ARouter navigation. ARouter calls inject with the view model instance, and the cast assumes the
 * target is an AccidentReportTabViewModel.
 */
package com.lanlador.protection.activity.accident.report;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanlador.bus.service.UserService;

public class AccidentReportTabViewModel$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AccidentReportTabViewModel substitute = (AccidentReportTabViewModel) target;
    substitute.userService = ARouter.getInstance().navigation(UserService.class);
  }
}
