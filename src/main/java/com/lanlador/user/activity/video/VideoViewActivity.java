/*
 * Plays a single video whose location comes in the launching Intent. startAction puts the URL
 * under the VIDEO_URL extra, and onCreate reads it back and hands it to the delegate, which starts
 * playback.
 */
package com.lanlador.user.activity.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.briviria.base.BaseActivity;

public class VideoViewActivity extends BaseActivity<VideoViewDelegate> {
    private static final String VIDEO_URL = "videoUrl";

    public static void startAction(Context context, String videoUrl) {
        Intent intent = new Intent(context, VideoViewActivity.class);
        intent.putExtra(VIDEO_URL, videoUrl);
        context.startActivity(intent);
    }

    @Override
    protected Class<VideoViewDelegate> getDelegateClass() {
        return VideoViewDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the activity was started without the extra that startAction sets.
        String videoUrl = getIntent().getStringExtra(VIDEO_URL);
        viewDelegate.startVideo(videoUrl);
    }
}
