/*
 * Registered with ARouter as the IM service. init prepares the message listeners once per process,
 * the master database and the media directories. login opens the account's own database and then
 * connects IMClient with the user token, and logout closes the connection.
 */
package com.lanlador.im.export;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briviria.base.BaseApplication;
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

    /** IMHelper registers on the process-wide MessageManager: once per process */
    private static boolean listening;

    @Override
    public void init(Context context) {
        // Static flag: a repeated init skips IMHelper.init but still re-runs the database and
        // directory setup.
        if (!listening) {
            listening = true;
            IMHelper.init();
        }
        DBManager.getInstance().initMasterDB(context);
        AudioRecordHelper.setAudioDir(new File(context.getExternalFilesDir(null), "audio"));
        VideoHelper.Config.setVideoDir(new File(context.getExternalFilesDir(null), "video"));
    }

    /**
     * 打开该账号的会话数据库，用登录得到的 token 连接 IM 服务器
     */
    @Override
    public void login(String account, int terminal, String password, String platform, IMLoginCallback callback) {
        DBManager.getInstance().initSlaveDB(BaseApplication.getContext(), account);
        // Authenticates with the token held by UserHelper; the login outcome reaches callback
        // through IMClient.
        IMClient.getInstance().login(UserHelper.getInstance().getUserToken(), callback);
    }

    @Override
    public void logout() {
        IMClient.getInstance().logout();
    }
}
