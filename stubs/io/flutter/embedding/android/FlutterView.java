// Stand-in for the Flutter embedding (io.flutter): only the render mode names are used.
package io.flutter.embedding.android;

public class FlutterView {
    public enum RenderMode {
        surface,
        texture
    }
}
