/*
 * Fills the @Autowired fields of NewsCommentViewModel through ARouter. inject casts its target to
 * the view model and sets userService to the UserService that ARouter's navigation returns. A
 * serialization service is fetched as well but is not assigned to any field of the target.
 */
package com.lanlador.news.activity.comment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanlador.bus.service.UserService;

public class NewsCommentViewModel$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NewsCommentViewModel substitute = (NewsCommentViewModel)target;
    substitute.userService = ARouter.getInstance().navigation(UserService.class);
  }
}
