// Stand-in for the Flutter embedding's io.flutter.plugin.common.MethodChannel (not on Maven
// Central): a named channel whose calls the engine's DartExecutor answers.
package io.flutter.plugin.common;

import io.flutter.embedding.engine.dart.DartExecutor;

public class MethodChannel {

    private final DartExecutor messenger;
    private final String name;

    public MethodChannel(DartExecutor messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        // Passes arguments unencoded, unlike Flutter, which encodes them with the channel's codec
        // before sending.
        messenger.invokeMethod(name, method, arguments, callback);
    }

    /**
     * Receives the answer to one call: exactly one of the three methods runs.
     */
    public interface Result {

        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
