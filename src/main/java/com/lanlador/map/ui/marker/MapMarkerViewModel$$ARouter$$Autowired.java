/*
 * ARouter runs inject when the view model's constructor calls ARouter.inject, and inject sets
 * userService from the registered UserService provider.
 */
package com.lanlador.map.ui.marker;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanlador.bus.service.UserService;

public class MapMarkerViewModel$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a MapMarkerViewModel, or the cast throws.
    MapMarkerViewModel substitute = (MapMarkerViewModel)target;
    substitute.userService = ARouter.getInstance().navigation(UserService.class);
  }
}
