// Stand-in for the Flutter embedding's io.flutter.embedding.engine.dart.DartExecutor (not on
// Maven Central). There is no Dart code to run: executing the default entrypoint puts in place
// what the app's Dart side would register, the "plugins.flutter.io/config-center" channel
// (ConfigCenter). Calls on a channel are answered on the main thread, as platform channel
// replies are; calls before the entrypoint runs, or on another channel, are not implemented.
package io.flutter.embedding.engine.dart;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

public class DartExecutor {

    private boolean running;

    /**
     * Only sets a flag, unlike Flutter, which runs the Dart entrypoint and ignores a repeated call
     * with a warning.
     */
    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
        running = true;
    }

    /**
     * Hands a method call on the named channel to the Dart side.
     */
    public void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) return;
            if (running && ConfigCenter.CHANNEL.equals(channel) && "getConfig".equals(method)) {
                ConfigCenter.getConfig(arguments, callback);
            } else {
                callback.notImplemented();
            }
        });
    }

    public static class DartEntrypoint {

        public static DartEntrypoint createDefault() {
            return new DartEntrypoint();
        }
    }
}
