/*
 * Generated by ARouter: when LeaderViewModel's constructor calls ARouter inject, inject looks up
 * the UserService provider through ARouter navigation.
 */
package com.lanlador.leader.activity.security;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanlador.bus.service.UserService;

public class LeaderViewModel$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LeaderViewModel substitute = (LeaderViewModel)target;
    // The field is assigned directly, so LeaderViewModel.userService must stay visible within this
    // package.
    substitute.userService = ARouter.getInstance().navigation(UserService.class);
  }
}
