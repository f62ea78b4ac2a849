/*
 * Fills GroupViewModel's userService with the UserService that ARouter resolves. It also looks up
 * a SerializationService into its own field, and GroupViewModel's constructor triggers this
 * through ARouter.inject.
 */
package com.lanlador.im.ui.contacts.group;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanlador.bus.service.UserService;

public class GroupViewModel$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GroupViewModel substitute = (GroupViewModel)target;
    substitute.userService = ARouter.getInstance().navigation(UserService.class);
  }
}
