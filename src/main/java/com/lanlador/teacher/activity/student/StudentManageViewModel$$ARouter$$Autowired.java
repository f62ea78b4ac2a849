/*
 * Injection helper registered with ARouter: when StudentManageViewModel calls
 * ARouter.getInstance().inject(this), inject() receives the view model and fills its userService
 * field with the UserService provider that ARouter looks up.
 */
package com.lanlador.teacher.activity.student;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanlador.bus.service.UserService;

public class StudentManageViewModel$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    StudentManageViewModel substitute = (StudentManageViewModel)target;
    substitute.userService = ARouter.getInstance().navigation(UserService.class);
  }
}
