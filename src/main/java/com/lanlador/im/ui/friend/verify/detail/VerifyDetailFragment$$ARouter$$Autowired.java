/*
 * Fills the fragment's @Autowired field: inject looks up the UserService implementation through
 * ARouter and assigns it to the target's userService. The fragment's constructor triggers this
 * through ARouter.inject.
 */
package com.lanlador.im.ui.friend.verify.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanlador.bus.service.UserService;

public class VerifyDetailFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast requires the target to be a VerifyDetailFragment.
    VerifyDetailFragment substitute = (VerifyDetailFragment)target;
    substitute.userService = ARouter.getInstance().navigation(UserService.class);
  }
}
