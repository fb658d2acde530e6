// Stand-in for the app's Dart-side config center, the handler of the Flutter channel
// "plugins.flutter.io/config-center" (the Flutter module is not part of this source tree).
//
// getConfig takes the JSON {"env": ..., "path": ...} where path holds the YAML text of the
// environment's config, and answers the JSON String
//   {"code":"ok","message":"<env>","data":<the YAML's top-level map>}
// or, when the argument or the YAML cannot be read, {"code":"config-error","message":"<why>"}.
//
// Setting: the Java system property "sirui.server" (e.g. -Dsirui.server=http://127.0.0.1:8080),
// when set and not empty, replaces the scheme://host:port of every http(s) URL value in the
// answered config with its value. It is the only way to point the config's addresses elsewhere.
package io.flutter.embedding.engine.dart;

import com.google.gson.Gson;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.flutter.plugin.common.MethodChannel;

final class ConfigCenter {

    static final String CHANNEL = "plugins.flutter.io/config-center";
    static final String SERVER_PROPERTY = "sirui.server";

    private static final Pattern URL = Pattern.compile("^https?://[^/?#]+(.*)$", Pattern.DOTALL);

    private ConfigCenter() {
    }

    static void getConfig(Object arguments, MethodChannel.Result result) {
        Gson gson = new Gson();
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            Map<?, ?> arg = gson.fromJson(String.valueOf(arguments), Map.class);
            Object text = arg == null ? null : arg.get("path");
            if (!(text instanceof String)) throw new IllegalArgumentException("no config text");
            Object config = new Yaml(new SafeConstructor(new LoaderOptions())).load((String) text);
            if (!(config instanceof Map)) throw new IllegalArgumentException("config is not a map");
            String server = System.getProperty(SERVER_PROPERTY);
            if (server != null && !server.isEmpty()) {
                config = pointAt(config, server.replaceAll("/+$", ""));
            }
            answer.put("code", "ok");
            answer.put("message", String.valueOf(arg.get("env")));
            answer.put("data", config);
        } catch (RuntimeException e) {
            answer.clear();
            answer.put("code", "config-error");
            answer.put("message", "config unreadable: " + e.getMessage());
        }
        result.success(gson.toJson(answer));
    }

    /**
     * A copy of the value with server in place of scheme://host:port in every http(s) URL.
     */
    private static Object pointAt(Object value, String server) {
        if (value instanceof Map) {
            Map<Object, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(entry.getKey(), pointAt(entry.getValue(), server));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(pointAt(item, server));
            }
            return list;
        }
        if (value instanceof String) {
            Matcher matcher = URL.matcher((String) value);
            if (matcher.matches()) return server + matcher.group(1);
        }
        return value;
    }
}
