// Stand-in for the Flutter embedding (io.flutter): what channels talk through. Without a Dart side,
// it keeps each channel's method handler by name, so a call made on a channel reaches the handler
// set on any channel of that name on the same messenger.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    MethodChannel.MethodCallHandler getMethodCallHandler(String channel);
}
