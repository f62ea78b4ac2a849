/*
 * Fills the target ChatActivity's userService field with the UserService provider looked up
 * through ARouter, and first looks up ARouter's SerializationService into this class's own field.
 */
package com.lanlador.im.ui.chat;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanlador.bus.service.UserService;

public class ChatActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
     ChatActivity substitute = (ChatActivity)target;
    substitute.userService = ARouter.getInstance().navigation(UserService.class);
  }
}
