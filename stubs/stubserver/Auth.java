// Stand-in backend: users, sessions (cookie SESSION), device authorisation, SMS and image captcha codes,
// online limit, login-time window, the "pull" long poll, logging in and out (part of stubs/stubserver).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import static stubserver.Store.str;

public class Auth {
    public static class Session {
        public final String token;
        public final long userId;
        public final String device;

        Session(String token, long userId, String device) {
            this.token = token;
            this.userId = userId;
            this.device = device;
        }
    }

    private static final Set<String> PUBLIC = new HashSet<>(Arrays.asList("password-login", "register-new",
            "accounts-by-phone", "captcha", "captchas/sms", "check-phone", "password/reset", "app-versions/check",
            "app-versions/apk",
            "pull"));
    private static final String COOKIE = "SESSION";

    private final StubServer server;
    private final Store store;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** Sessions that were ended by the server, with the code "pull" tells that device. */
    private final Map<String, String> ended = new ConcurrentHashMap<>();
    /** msgId -> {phone, code}; the SMS a person would read. */
    private final Map<String, String[]> sms = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    private final Set<String> checkedPhones = ConcurrentHashMap.newKeySet();
    /** How long "pull" holds a request when there is nothing to tell. */
    public long pullHoldMillis = 3000;

    Auth(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    boolean isPublic(String path) {
        return PUBLIC.contains(path);
    }

    Session session(StubServer.Req req) {
        String token = req.cookie(COOKIE);
        return token == null ? null : sessions.get(token);
    }

    /** The code of the last SMS sent to the phone. */
    public String lastSms(String phone) {
        String code = null;
        synchronized (sms) {
            for (String[] s : sms.values()) {
                if (s[0].equals(phone)) {
                    code = s[1];
                }
            }
        }
        return code;
    }

    /** How many sessions the user has. */
    public long sessions(long userId) {
        return sessions.values().stream().filter(s -> s.userId == userId).count();
    }

    public String captchaSolution(String id) {
        return captchas.get(id);
    }

    void register() {
        server.route("POST", "password-login", this::login);
        server.route("GET", "accounts-by-phone", req -> {
            JsonArray accounts = new JsonArray();
            for (JsonObject u : store.find("users", u -> Store.is(u, "phone", req.str("phone")))) {
                accounts.add(u.get("account"));
            }
            JsonObject o = new JsonObject();
            o.add("accounts", accounts);
            return o;
        });
        server.route("GET", "captcha", req -> {
            String id = UUID.randomUUID().toString();
            String text = code(4);
            captchas.put(id, text);
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("image", png(text));
            return o;
        });
        server.route("POST", "captchas/sms", req -> {
            if (req.str("captchaId") != null && !req.required("captchaSolution", "请输入图形验证码")
                    .equalsIgnoreCase(captchas.getOrDefault(req.str("captchaId"), ""))) {
                throw new StubServer.Fail("captcha-err", "图形验证码错误");
            }
            return sendSms(req.required("phone", "请输入手机号"));
        });
        server.route("POST", "check-phone", req -> {
            String phone = req.required("phone", "请输入手机号");
            verifySms(req.str("msgId"), phone, req.str("smsCaptcha"));
            user(req.str("account"), phone);
            checkedPhones.add(phone);
            return null;
        });
        server.route("POST", "password/reset", req -> {
            String phone = req.required("phone", "请输入手机号");
            if (!checkedPhones.remove(phone)) {
                throw new StubServer.Fail("param-err", "请先验证手机号");
            }
            user(req.str("account"), phone).addProperty("password", req.required("password", "请输入新密码"));
            return null;
        });
        // "phone" carries the account (or the phone); the code goes to the user's authorising phone
        server.route("POST", "device/auth/sms", req -> {
            JsonObject user = store.get("users", req.session().userId);
            return sendSms(str(user, "authPhone", str(user, "phone", "")));
        });
        server.route("POST", "device/auth", req -> {
            Session s = req.session();
            JsonObject user = store.get("users", s.userId);
            verifySms(req.str("msgId"), str(user, "authPhone", str(user, "phone", "")), req.str("authCode"));
            user.getAsJsonArray("devices").add(s.device);
            if (req.bool("otherDeviceOnline")) {
                for (Session other : sessions.values()) {
                    if (other.userId == s.userId && !other.token.equals(s.token)) {
                        end(other, "errMsgLoginOtherDevice");
                    }
                }
            }
            return null;
        });
        server.route("GET", "settings/login-time-limit/info", req -> timeLimit(req.session()));
        server.route("POST", "settings/login-time-limit/sms", req -> {
            JsonObject company = company(req.session());
            return sendSms(str(company, "adminPhone", ""));
        });
        server.route("PUT", "settings/login-time-limit/apply", req -> {
            JsonObject company = company(req.session());
            verifySms(req.str("msgId"), str(company, "adminPhone", ""), req.str("captcha"));
            staff(req.session()).addProperty("applyFinishedAt",
                    System.currentTimeMillis() + req.lng("overtime") * 60_000L);
            return null;
        });
        server.route("GET", "account-sets/base", this::base);
        server.route("POST", "force_logout", req -> {
            JsonObject staff = store.get("staffs", req.lng("staffId"));
            for (Session s : sessions.values()) {
                if (staff != null && s.userId == staff.get("userId").getAsLong() && !s.token.equals(req.session().token)) {
                    end(s, "errMsgForceLogOut");
                }
            }
            return null;
        });
        server.route("POST", "logout", req -> {
            sessions.remove(req.session().token);
            req.setCookie = COOKIE + "=; Path=/; Max-Age=0";
            return null;
        });
        server.route("POST", "users/delete-phone", req -> {
            store.get("users", req.session().userId).addProperty("phone", "");
            return null;
        });
        server.route("POST", "getui-cid-bind", req -> {
            store.get("users", req.session().userId).addProperty("cid", req.required("cid", "cid"));
            return null;
        });
        server.route("GET", "profile", req -> {
            JsonObject user = store.get("users", req.session().userId);
            JsonObject o = new JsonObject();
            o.add("name", user.get("name"));
            o.add("phone", user.get("phone"));
            return o;
        });
        server.route("GET", "app-versions/check", req -> {
            JsonObject latest = null;
            for (JsonObject r : store.find("releases", r -> Store.is(r, "os", req.str("os")))) {
                if (latest == null || r.get("versionCode").getAsLong() > latest.get("versionCode").getAsLong()) {
                    latest = r;
                }
            }
            JsonObject o = latest == null ? new JsonObject() : latest.deepCopy();
            o.addProperty("upgrade", latest != null && latest.get("versionCode").getAsLong() > req.lng("versionCode"));
            return o;
        });
        server.route("GET", "pull", this::pull);
    }

    private JsonElement login(StubServer.Req req) {
        String phone = req.required("phone", "请输入手机号");
        String password = req.required("password", "请输入密码");
        List<JsonObject> byAccount = store.find("users", u -> Store.is(u, "account", phone));
        List<JsonObject> found = byAccount.isEmpty() ? store.find("users", u -> Store.is(u, "phone", phone)) : byAccount;
        if (found.size() > 1) {
            throw new StubServer.Fail("multi-user", "该手机号关联了多个账号");
        }
        if (found.isEmpty() || !Store.is(found.get(0), "password", password)) {
            throw new StubServer.Fail("password-err", "账号或密码错误");
        }
        JsonObject user = found.get(0);
        String device = req.str("device") != null ? req.str("device") : req.header("device");
        boolean otherOnline = false;
        for (Session s : sessions.values()) {
            otherOnline |= s.userId == user.get("id").getAsLong() && !s.device.equals(device);
        }
        Session session = new Session(UUID.randomUUID().toString(), user.get("id").getAsLong(), String.valueOf(device));
        sessions.put(session.token, session);
        req.setCookie = COOKIE + "=" + session.token + "; Path=/";
        JsonObject bean = new JsonObject();
        for (String key : new String[]{"id", "phone", "account", "name", "authPhone", "authMode", "passwordCheck"}) {
            bean.add(key, user.get(key));
        }
        boolean authored = user.get("authMode").getAsInt() == 0
                || user.getAsJsonArray("devices").contains(new JsonPrimitive(String.valueOf(device)));
        bean.addProperty("deviceAuthored", authored);
        bean.addProperty("otherDeviceOnline", otherOnline);
        bean.addProperty("hasCompany", staffOf(user) != null);
        bean.addProperty("hasErp", staffOf(user) != null);
        return bean;
    }

    private JsonElement base(StubServer.Req req) {
        Session session = req.session();
        JsonObject user = store.get("users", session.userId);
        JsonObject staff = staffOf(user);
        JsonObject base = new JsonObject();
        base.addProperty("userId", session.userId);
        base.add("userName", user.get("name"));
        base.addProperty("status", staff == null ? 2 : 0);
        if (staff == null) {
            return base;
        }
        JsonObject company = store.get("companies", staff.get("companyId").getAsLong());
        for (Map.Entry<String, JsonElement> e : company.getAsJsonObject("base").entrySet()) {
            base.add(e.getKey(), e.getValue());
        }
        base.add("staffId", staff.get("id"));
        base.add("staffName", staff.get("name"));
        base.add("companyId", company.get("id"));
        base.add("companyName", company.get("name"));
        base.add("isManager", staff.get("isManager"));
        base.add("hasRootPerm", staff.get("hasRootPerm"));
        base.add("perms", staff.get("perms"));
        base.add("builtinRoles", Home.builtinRoles(store, staff));
        JsonArray online = new JsonArray();
        Set<Long> counted = new HashSet<>();
        for (Session s : sessions.values()) {
            JsonObject other = staffOf(store.get("users", s.userId));
            if (other != null && Store.is(other, "companyId", company.get("id").getAsLong()) && counted.add(s.userId)) {
                JsonObject u = new JsonObject();
                u.add("staffId", other.get("id"));
                u.add("staffName", other.get("name"));
                u.add("phone", store.get("users", s.userId).get("phone"));
                online.add(u);
            }
        }
        base.add("onlineUsers", online);
        base.addProperty("onlineQty", online.size());
        int limit = company.get("onlineLimit").getAsInt();
        base.addProperty("onlineLimit", limit);
        if (online.size() > limit) {
            throw new StubServer.Fail("beyondMaxLoginNumber", "超过最大登录人数", base);
        }
        return base;
    }

    private JsonElement timeLimit(Session session) {
        JsonObject company = company(session);
        JsonObject staff = staff(session);
        JsonObject window = company.getAsJsonObject("loginWindow");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd ");
        SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long now = System.currentTimeMillis();
        long end;
        String startedAt = day.format(new Date()) + window.get("start").getAsString();
        String finishedAt = day.format(new Date()) + window.get("end").getAsString();
        try {
            long start = full.parse(startedAt).getTime();
            end = now < start ? now : full.parse(finishedAt).getTime();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (staff.has("applyFinishedAt")) {
            end = Math.max(end, staff.get("applyFinishedAt").getAsLong());
        }
        JsonObject o = new JsonObject();
        o.addProperty("startedAt", startedAt);
        o.addProperty("finishedAt", finishedAt);
        o.add("isWhitelist", staff.get("isWhitelist"));
        o.addProperty("leftTime", Math.max(0, (end - now) / 1000));
        o.add("adminPhone", company.get("adminPhone"));
        if (staff.has("applyFinishedAt")) {
            o.addProperty("applyFinishedAt", full.format(new Date(staff.get("applyFinishedAt").getAsLong())));
        }
        return o;
    }

    private JsonElement pull(StubServer.Req req) throws InterruptedException {
        String token = req.cookie(COOKIE);
        if (token != null && ended.containsKey(token)) {
            throw new StubServer.Fail(ended.get(token), "您已被下线");
        }
        if (req.session() == null) {
            throw new StubServer.Fail("errLoginExpire", "登录已过期");
        }
        // nothing to tell: the request is held so that the app's loop doesn't spin
        Thread.sleep(pullHoldMillis);
        return new JsonObject();
    }

    private void end(Session s, String code) {
        sessions.remove(s.token);
        ended.put(s.token, code);
    }

    /** Sends a 6-digit code; the answer is the message id the app sends back with it. */
    private JsonElement sendSms(String phone) {
        String msgId = UUID.randomUUID().toString();
        sms.put(msgId, new String[]{phone, code(6)});
        return new JsonPrimitive(msgId);
    }

    private void verifySms(String msgId, String phone, String code) {
        String[] sent = msgId == null ? null : sms.get(msgId);
        if (sent == null || !sent[0].equals(phone) || !sent[1].equals(code)) {
            throw new StubServer.Fail("captcha-err", "验证码错误");
        }
        sms.remove(msgId);
    }

    private JsonObject user(String account, String phone) {
        List<JsonObject> found = store.find("users", u -> Store.is(u, "phone", phone)
                && (account == null || account.isEmpty() || Store.is(u, "account", account)));
        if (found.isEmpty()) {
            throw new StubServer.Fail("user-not-exist", "账号不存在");
        }
        return found.get(0);
    }

    JsonObject staffOf(JsonObject user) {
        return user == null ? null : store.first("staffs", "userId", user.get("id").getAsLong());
    }

    JsonObject staff(Session session) {
        return staffOf(store.get("users", session.userId));
    }

    JsonObject company(Session session) {
        return store.get("companies", staff(session).get("companyId").getAsLong());
    }

    private String code(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /** The captcha text drawn on a PNG, Base64. */
    private static String png(String text) throws Exception {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
        g.drawString(text, 16, 29);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

}
