// Stand-in for the Flutter embedding (io.flutter): how messages are encoded for Dart. With no Dart
// side, values are carried as they are, so a codec is only named, never run.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
