/*
 * Fills the @Autowired field of a NewsDetailViewModel. inject casts the target without a check,
 * looks up the UserService provider through ARouter navigation, and stores it in the target's
 * userService field.
 */
package com.lanlador.news.activity.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanlador.bus.service.UserService;

public class NewsDetailViewModel$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NewsDetailViewModel substitute = (NewsDetailViewModel)target;
    substitute.userService = ARouter.getInstance().navigation(UserService.class);
  }
}
