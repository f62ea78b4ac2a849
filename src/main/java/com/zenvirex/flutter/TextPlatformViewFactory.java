package com.zenvirex.flutter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/**
 * Makes the native text view that a Flutter page embeds (view type "plugins.test/view"); it shows
 * the arguments the page created it with.
 */
public class TextPlatformViewFactory extends PlatformViewFactory {

    public TextPlatformViewFactory(MessageCodec<Object> createArgsCodec) {
        super(createArgsCodec);
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        TextView textView = new TextView(context);
        textView.setText(String.valueOf(args));
        return new PlatformView() {
            @Override
            public View getView() {
                return textView;
            }

            @Override
            public void dispose() {
            }
        };
    }
}
