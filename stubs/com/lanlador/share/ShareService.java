/*
 * Stand-in for the app's share module over the QQ and WeChat share SDKs (outside services that
 * can't be had here): records what would be shared.
 */
package com.lanlador.share;

import android.app.Activity;
import android.os.Bundle;

import com.exam.shuo.commonlib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享: shares a page to QQ / QQ zone or WeChat friends / moments; here it records the share (see
 * {@link #getShared()}) and tells the user where it went.
 */
public class ShareService {

    /** One share: where it went ("qq", "qzone", "wechat", "moments"), title, summary, url, image. */
    public static class Share {
        public final String target;
        public final String title;
        public final String summary;
        public final String url;
        public final String imageUrl;

        Share(String target, String title, String summary, String url, String imageUrl) {
            this.target = target;
            this.title = title;
            this.summary = summary;
            this.url = url;
            this.imageUrl = imageUrl;
        }
    }

    private static final List<Share> shared = new ArrayList<>();

    /** Everything shared since the app started, oldest first. */
    public static List<Share> getShared() {
        return shared;
    }

    /**
     * @param type 1 QQ friends, 2 QQ zone
     */
    public void onQQShare(Activity activity, int type, String title, String summary, String url, String imageUrl) {
        record(type == 2 ? "qzone" : "qq", title, summary, url, imageUrl);
        ToastUtils.show(type == 2 ? "已分享到QQ空间" : "已分享给QQ好友");
    }

    /**
     * @param flag 1 WeChat friends, 2 WeChat moments
     */
    public void onWechatShare(Activity activity, Bundle bundle, int flag, String title, String description, String url, String imageUrl) {
        record(flag == 2 ? "moments" : "wechat", title, description, url, imageUrl);
        ToastUtils.show(flag == 2 ? "已分享到朋友圈" : "已分享给微信好友");
    }

    private static void record(String target, String title, String summary, String url, String imageUrl) {
        shared.add(new Share(target, title, summary, url, imageUrl));
    }
}
