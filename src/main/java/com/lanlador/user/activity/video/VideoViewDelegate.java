/*
 * Inflates a layout holding a VideoView and plays a given path with the stock MediaController
 * attached.
 */
package com.lanlador.user.activity.video;

import android.widget.MediaController;
import android.widget.VideoView;

import com.briviria.base.BaseDelegate;
import com.lanlador.user.R;

public class VideoViewDelegate extends BaseDelegate {

    /**
     * Set in initWidget; startVideo depends on that having run first.
     */
    private VideoView videoView;

    @Override
    public int getRootLayoutId() {
        return R.layout.video_view_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        videoView = get(R.id.videoView);
    }

    /**
     * Order: the path is set first, then the controls are attached and focus is taken, and start
     * is called last.
     */
    void startVideo(String videoUrl) {
        videoView.setVideoPath(videoUrl);
        //创建MediaController对象
        MediaController mediaController = new MediaController(getActivity());
        //VideoView与MediaController建立关联
        videoView.setMediaController(mediaController);
        //让VideoView获取焦点
        videoView.requestFocus();
        //播放
        videoView.start();
    }
}
