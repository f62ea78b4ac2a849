package com.lanlador.im.export;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.common.helper.UserHelper;
import com.lanlador.bus.service.IMService;
import com.lanlador.im.db.DBManager;
import com.lanlador.im.helper.IMHelper;
import com.lanlador.im.media.AudioRecordHelper;
import com.lanlador.im.media.VideoHelper;
import com.lanlador.im.net.netty.IMClient;

import java.io.File;

/**
 * 功能：IM 服务（登录、退出 IM）
 */
@Route(path = "/IM/IMService", name = "IM 服务")
public class IMServiceImpl implements IMService {

    private Context context;

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
        IMHelper.init();
        DBManager.getInstance().initMasterDB(this.context);
        AudioRecordHelper.setAudioDir(new File(this.context.getExternalFilesDir(null), "audio"));
        VideoHelper.Config.setVideoDir(new File(this.context.getExternalFilesDir(null), "video"));
    }

    /**
     * 打开该账号的会话数据库，用登录得到的 token 连接 IM 服务器
     */
    @Override
    public void login(String account, int terminal, String password, String platform, IMLoginCallback callback) {
        DBManager.getInstance().initSlaveDB(context, account);
        IMClient.getInstance().login(UserHelper.getInstance().getUserToken(), callback);
    }

    @Override
    public void logout() {
        IMClient.getInstance().logout();
    }
}
