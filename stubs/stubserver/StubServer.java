// Stand-in for the app's backend: a small in-memory HTTP server on 127.0.0.1 (JDK HttpServer + Gson).
// It answers the endpoints of the app's ApiService interfaces under /api/ with the {code, message, data}
// envelope, keeps what was stored in memory and starts from seed.json beside this file.
// Run: java -cp ... stubserver.StubServer [port]   (prints the address; the app finds it through the
// "sirui.server" system property, see README).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public interface Handler {
        JsonElement handle(Req req) throws Exception;
    }

    static class Route {
        final String verb;
        final String[] parts;
        final Handler handler;

        Route(String verb, String path, Handler handler) {
            this.verb = verb;
            this.parts = path.split("/");
            this.handler = handler;
        }
    }

    /** A business answer other than "ok": HTTP 200 with the code the app reads. */
    public static class Fail extends RuntimeException {
        final String code;
        final JsonElement data;

        public Fail(String code, String message) {
            this(code, message, JsonNull.INSTANCE);
        }

        public Fail(String code, String message, JsonElement data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    /** Areas whose seed-<area>.json files are loaded after seed.json. */
    static final String[] AREAS = {"home", "customers", "epc", "repairs", "trade"};

    public final Store store;
    public final Auth auth;
    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();

    public StubServer(int port) throws IOException {
        store = Store.seeded(AREAS);
        auth = new Auth(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        auth.register();
        Home.register(this);
        Customers.register(this);
        Epc.register(this);
        Repairs.register(this);
        Trade.register(this);
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server at " + server.url());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String verb, String path, Handler handler) {
        routes.add(new Route(verb, path, handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        Req req = null;
        JsonObject reply;
        int status = 200;
        try {
            req = new Req(ex);
            if (req.method.equals("GET") && req.path.startsWith("files/")) {
                serveFile(ex, req.path.split("/"));
                return;
            }
            Route route = match(req);
            if (route == null) {
                status = 404;
                reply = envelope("not-found", "no route " + req.method + " " + req.path, JsonNull.INSTANCE);
            } else {
                if (!auth.isPublic(req.path) && req.session() == null) {
                    throw new Fail("no-login", "请重新登录");
                }
                JsonElement data = route.handler.handle(req);
                reply = envelope("ok", "操作成功", data == null ? JsonNull.INSTANCE : data);
            }
        } catch (Fail f) {
            reply = envelope(f.code, f.getMessage(), f.data);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = envelope("error", String.valueOf(e), JsonNull.INSTANCE);
        }
        byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (req != null && req.setCookie != null) {
            ex.getResponseHeaders().add("Set-Cookie", req.setCookie);
        }
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** An uploaded file (Stock's "uploads"), raw, at files/{id}/{name}. */
    private void serveFile(HttpExchange ex, String[] segs) throws IOException {
        JsonObject f = segs[1].matches("\\d+") ? store.get("uploads", Long.parseLong(segs[1])) : null;
        byte[] body = f == null ? new byte[0] : java.util.Base64.getDecoder().decode(f.get("data").getAsString());
        String name = f == null ? "" : f.get("name").getAsString().toLowerCase();
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png"
                : name.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream");
        ex.sendResponseHeaders(f == null ? 404 : 200, f == null ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static JsonObject envelope(String code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    /** Literal segments win over {param} segments. */
    private Route match(Req req) {
        String[] segs = req.path.split("/");
        Route best = null;
        int bestLiterals = -1;
        for (Route r : routes) {
            if (!r.verb.equals(req.method) || r.parts.length != segs.length) {
                continue;
            }
            int literals = 0;
            boolean ok = true;
            for (int i = 0; i < segs.length && ok; i++) {
                if (r.parts[i].startsWith("{")) {
                    continue;
                }
                ok = r.parts[i].equals(segs[i]);
                literals++;
            }
            if (ok && literals > bestLiterals) {
                best = r;
                bestLiterals = literals;
            }
        }
        if (best != null) {
            for (int i = 0; i < segs.length; i++) {
                if (best.parts[i].startsWith("{")) {
                    req.params.put(best.parts[i].substring(1, best.parts[i].length() - 1),
                            new ArrayList<>(Arrays.asList(segs[i])));
                }
            }
        }
        return best;
    }

    /** One request: query, form and JSON body keys read alike. */
    public class Req {
        public final String method;
        public final String path;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, String> cookies = new LinkedHashMap<>();
        public final JsonElement body;
        public final byte[] raw;
        final HttpExchange ex;
        String setCookie;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            String p = ex.getRequestURI().getRawPath();
            p = p.replaceAll("^/+", "");
            if (p.startsWith("api/")) {
                p = p.substring(4);
            }
            path = p.replaceAll("/+$", "");
            parseForm(ex.getRequestURI().getRawQuery());
            raw = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(raw, StandardCharsets.UTF_8);
            JsonElement json = JsonNull.INSTANCE;
            if (type.contains("x-www-form-urlencoded")) {
                parseForm(text);
            } else if (type.contains("json") && !text.trim().isEmpty()) {
                json = JsonParser.parseString(text);
            }
            body = json;
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String c : cookie.split(";")) {
                    int i = c.indexOf('=');
                    if (i > 0) {
                        cookies.put(c.substring(0, i).trim(), c.substring(i + 1).trim());
                    }
                }
            }
        }

        private void parseForm(String q) {
            if (q == null || q.isEmpty()) {
                return;
            }
            for (String pair : q.split("&")) {
                int i = pair.indexOf('=');
                String k = decode(i < 0 ? pair : pair.substring(0, i));
                String v = i < 0 ? "" : decode(pair.substring(i + 1));
                if (k.endsWith("[]")) {
                    k = k.substring(0, k.length() - 2);
                }
                List<String> values = params.computeIfAbsent(k, key -> new ArrayList<>());
                if (v.startsWith("[") && v.endsWith("]")) {
                    for (String s : v.substring(1, v.length() - 1).split(",")) {
                        if (!s.trim().isEmpty()) {
                            values.add(s.trim());
                        }
                    }
                } else {
                    values.add(v);
                }
            }
        }

        public String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        public String cookie(String name) {
            return cookies.get(name);
        }

        public Auth.Session session() {
            return auth.session(this);
        }

        public JsonObject obj() {
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        /** A key from the JSON body, the form or the query. */
        public String str(String key) {
            JsonElement e = obj().get(key);
            if (e != null && !e.isJsonNull()) {
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            List<String> v = params.get(key);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        public long lng(String key) {
            String s = str(key);
            return s == null || s.isEmpty() ? 0 : (long) Double.parseDouble(s);
        }

        public boolean bool(String key) {
            return Boolean.parseBoolean(str(key));
        }

        public List<String> list(String key) {
            JsonElement e = obj().get(key);
            List<String> out = new ArrayList<>();
            if (e != null && e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) {
                    out.add(x.getAsString());
                }
                return out;
            }
            List<String> v = params.get(key);
            if (v != null) {
                for (String s : v) {
                    out.addAll(Arrays.asList(s.split(",")));
                }
            }
            return out;
        }

        public String required(String key, String message) {
            String s = str(key);
            if (s == null || s.isEmpty()) {
                throw new Fail("param-err", message);
            }
            return s;
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static JsonPrimitive json(Object value) {
        return value instanceof Number ? new JsonPrimitive((Number) value)
                : value instanceof Boolean ? new JsonPrimitive((Boolean) value) : new JsonPrimitive(String.valueOf(value));
    }

    static JsonElement readJson(String resource) {
        InputStream in = StubServer.class.getResourceAsStream(resource);
        return in == null ? new JsonObject() : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }
}
