/*
 * Fills the @Autowired fields of GroupDetailsActivity when ARouter.inject runs. inject looks up
 * the UserService provider through ARouter navigation by interface and assigns it to the target's
 * userService field; it also fetches the SerializationService.
 */
package com.lanlador.im.ui.group.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanlador.bus.service.UserService;

public class GroupDetailsActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        GroupDetailsActivity substitute = (GroupDetailsActivity) target;
        substitute.userService = ARouter.getInstance().navigation(UserService.class);
    }
}
