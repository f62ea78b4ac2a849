package com.lanlador.user.activity.user.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;

import com.common.constant.URLS;
import com.exam.shuo.commonlib.utils.SharedPreferencesUtils;
import com.exam.shuo.commonlib.utils.ToastUtils;

/**
 * The server setting: which backend, web pages and IM server the app talks to, written as
 * "host:httpPort:imPort". Creating it calls URLS.Config.init with the stored choice; with none
 * stored, with the one given by the system property "school.server" (a run or a test on this
 * machine sets it); with neither, URLS keeps its built-in servers. URLS builds its addresses once,
 * when it loads, so the application creates this first and a new choice takes effect at the next
 * start.
 */
public class ServerConfig {

    private static final String KEY = "server_config";

    public ServerConfig() {
        String server = getServer();
        if (!TextUtils.isEmpty(server)) {
            apply(server);
        }
    }

    public static String getServer() {
        String server = SharedPreferencesUtils.getString(KEY, null);
        return TextUtils.isEmpty(server) ? System.getProperty("school.server") : server;
    }

    private static void apply(String server) {
        String[] parts = server.split(":");
        String host = parts[0];
        String base = "http://" + host + ":" + parts[1];
        URLS.Config.init(base, base + "/social", base + "/hsi", host, base + "/web",
                Integer.parseInt(parts[2]));
    }

    /**
     * Asks for the server as "host:httpPort:imPort" and stores it for the next start. An empty
     * entry goes back to the default.
     */
    public void selectServer(Activity activity) {
        EditText input = new EditText(activity);
        input.setSingleLine();
        input.setHint("host:httpPort:imPort");
        input.setText(getServer());
        new AlertDialog.Builder(activity)
                .setTitle("服务器设置")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    String server = input.getText().toString().trim();
                    if (!TextUtils.isEmpty(server) && !server.matches("[^:\\s]+:\\d+:\\d+")) {
                        ToastUtils.show("格式: host:httpPort:imPort");
                        return;
                    }
                    SharedPreferencesUtils.setString(KEY, server);
                    ToastUtils.show("重启应用后生效");
                })
                .show();
    }
}
