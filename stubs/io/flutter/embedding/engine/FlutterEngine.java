// Stand-in for the Flutter embedding's io.flutter.embedding.engine.FlutterEngine (not on Maven
// Central). No Dart VM: the engine only owns the DartExecutor that answers its channels.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {

    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
