// Stand-in for the Flutter embedding (io.flutter): a named method channel. invokeMethod carries the
// method name and arguments to the handler set for this name on the same messenger, and its answer
// back to the given Result.
package io.flutter.plugin.common;

public class MethodChannel {
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMethodCallHandler(name, handler);
    }

    /** Calls the channel's handler; with none set, the result is notImplemented. */
    public void invokeMethod(String method, Object arguments, Result callback) {
        MethodCallHandler handler = messenger.getMethodCallHandler(name);
        Result result = callback != null ? callback : new Result() {
            @Override
            public void success(Object r) {
            }

            @Override
            public void error(String code, String message, Object details) {
            }

            @Override
            public void notImplemented() {
            }
        };
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), result);
        }
    }
}
