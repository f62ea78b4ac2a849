package com.lanlador.zkzx.center_campus.config;

/**
 * Channel names shared between flutter and the native environment.
 */
public class XEventChannel {
    /**
     * Each name must equal the channel name used on the Flutter side.
     */
    public static final String CHANNEL_CAMPUS = "com.lanlador.parent/plugin";
    public static final String CHANNEL_METHOD = "com.lanlador.parent.method/plugin";
    public static final String CHANNEL_EVENT = "com.lanlador.parent.event/plugin";
}
