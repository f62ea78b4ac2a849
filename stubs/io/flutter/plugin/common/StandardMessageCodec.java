// Stand-in for the Flutter embedding (io.flutter): the standard codec (see MessageCodec).
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
