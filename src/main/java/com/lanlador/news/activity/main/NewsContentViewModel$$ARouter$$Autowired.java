/*
 * Fills the @Autowired fields of a NewsContentViewModel. inject looks up the UserService provider
 * through ARouter and assigns it to the target's userService field. The target must be a
 * NewsContentViewModel, or the cast fails.
 */
package com.lanlador.news.activity.main;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanlador.bus.service.UserService;

public class NewsContentViewModel$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NewsContentViewModel substitute = (NewsContentViewModel)target;
    substitute.userService = ARouter.getInstance().navigation(UserService.class);
  }
}
