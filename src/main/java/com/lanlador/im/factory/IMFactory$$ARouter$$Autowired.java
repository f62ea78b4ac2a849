/*
 * Fills IMFactory's static userService through an ARouter lookup when inject receives an
 * IMFactory; the SerializationService lookup is kept only in this injector's own field.
 */
package com.lanlador.im.factory;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanlador.bus.service.UserService;

public class IMFactory$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    IMFactory substitute = (IMFactory)target;
    IMFactory.userService = ARouter.getInstance().navigation(UserService.class);
  }
}
