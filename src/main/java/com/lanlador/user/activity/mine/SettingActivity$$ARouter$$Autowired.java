/*
 * Fills the IM and notification service fields of a SettingActivity through ARouter;
 * SettingActivity.onCreate calls ARouter.getInstance().inject(this), which reaches this inject
 * method for that activity.
 */
package com.lanlador.user.activity.mine;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanlador.bus.service.IMService;
import com.lanlador.bus.service.NotificationService;

public class SettingActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SettingActivity substitute = (SettingActivity)target;
    // The IM service is found by its route path, the same name its @Autowired annotation gives,
    // while the notification service below is found by its interface type alone.
    substitute.imService = (IMService) ARouter.getInstance().build("/IM/IMService").navigation();
    substitute.notificationService = ARouter.getInstance().navigation(NotificationService.class);
  }
}
