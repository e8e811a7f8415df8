// Stand-in for the app's server, used by the tests and the start command: the calls that the app
// makes, each answered from BackendServer's users, accounts, sessions, captchas, terms, releases
// and device registrations, in the shapes that the app's code sends and parses.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Routes {

    static final String SESSION_COOKIE = "sid";
    private static final Pattern ANNOUNCEMENT = Pattern.compile("/services/user/([^/]+)/check_announcement");
    private static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    static final class Answer {
        final int status;
        final String contentType;
        final String body;
        String setCookie;

        private Answer(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Answer json(int status, JsonElement body) {
            return new Answer(status, "application/json; charset=utf-8", body.toString());
        }

        static Answer text(int status, String body) {
            return new Answer(status, "text/plain; charset=utf-8", body);
        }
    }

    private final BackendServer s;

    Routes(BackendServer server) {
        this.s = server;
    }

    Answer handle(RecordedRequest r) {
        synchronized (s) {
            String call = r.method + " " + r.path;
            switch (call) {
                case "GET /services/auth/captcha": return captcha();
                case "POST /services/auth/check-username": return checkUsername(r);
                case "POST /services/auth/login": return login(r);
                case "GET /services/mobile/sso_checker": return ssoChecker(r);
                case "POST /services/auth/logout": return logout(r);
                case "POST /services/mobile/register_device": return registerDevice(r);
                case "GET /services/mobile/apk_update_state": return apkUpdateState(r);
                default: break;
            }
            Matcher announcement = ANNOUNCEMENT.matcher(r.path);
            boolean checkAnnouncement = "GET".equals(r.method) && announcement.matches();
            boolean known = checkAnnouncement;
            switch (call) {
                case "POST /services/account/switch_account":
                case "POST /services/user/me":
                case "GET /services/accounts":
                case "GET /services/shellapp/user_shell_apps":
                case "POST /services/user/acknowledge_announcement":
                case "POST /services/admin/delegate":
                    known = true;
                    break;
                default: break;
            }
            if (!known) return Answer.text(404, "Not found: " + r.method + " " + r.path);
            BackendServer.Session session = s.sessions.get(sessionId(r));
            if (session == null) return Answer.text(401, "Missing credentials");
            BackendServer.User user = s.usersByUuid.get(session.userUuid);
            if (checkAnnouncement) return checkAnnouncement(announcement.group(1));
            switch (call) {
                case "POST /services/account/switch_account": return switchAccount(r, session, user);
                case "POST /services/user/me": return Answer.json(200, userJson(user, session.accountUuid));
                case "GET /services/accounts": return accounts(user);
                case "GET /services/shellapp/user_shell_apps": return shellApps(r, user);
                case "POST /services/user/acknowledge_announcement": return acknowledge(r, user);
                default: return delegate(r, session, user);
            }
        }
    }

    // ---- login ----

    private Answer captcha() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 5; i++) code.append(CAPTCHA_CHARS.charAt(RANDOM.nextInt(CAPTCHA_CHARS.length())));
        String uuid = BackendServer.newId();
        s.captchas.put(uuid, code.toString());
        StringBuilder svg = new StringBuilder("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"150\" height=\"50\""
                + " viewBox=\"0 0 150 50\"><rect width=\"150\" height=\"50\" fill=\"#f0f0f0\"/>");
        for (int i = 0; i < 3; i++) {
            svg.append("<line x1=\"").append(RANDOM.nextInt(150)).append("\" y1=\"").append(RANDOM.nextInt(50))
                    .append("\" x2=\"").append(RANDOM.nextInt(150)).append("\" y2=\"").append(RANDOM.nextInt(50))
                    .append("\" stroke=\"#9e9e9e\"/>");
        }
        svg.append("<text x=\"75\" y=\"34\" font-family=\"monospace\" font-size=\"28\" text-anchor=\"middle\""
                + " fill=\"#212121\">").append(code).append("</text></svg>");
        JsonObject body = new JsonObject();
        body.addProperty("uuid", uuid);
        body.addProperty("captcha", svg.toString());
        return Answer.json(200, body);
    }

    private Answer checkUsername(RecordedRequest r) {
        String username = fields(r).get("username");
        BackendServer.User user = username == null ? null : s.usersByEmail.get(username.toLowerCase(Locale.ROOT));
        JsonObject body = new JsonObject();
        if (user == null || !user.sso) {
            body.addProperty("sso", false);
            body.addProperty("uri", "");
            return Answer.json(200, body);
        }
        BackendServer.SsoLogin login = new BackendServer.SsoLogin(user.uuid);
        String args = BackendServer.newId();
        s.ssoLogins.put(args, login);
        String origin = (r.secure ? "https://" : "http://") + r.host;
        body.addProperty("sso", true);
        body.addProperty("uri", origin + "/identity/authorize?client_id=rbapps&response_type=code"
                + "&redirect_uri=" + encode(origin + "/cb?args=" + args) + "&state=" + login.state);
        return Answer.json(200, body);
    }

    private Answer login(RecordedRequest r) {
        Map<String, String> f = fields(r);
        String captchaUuid = f.get("captcha_uuid");
        if (captchaUuid != null && !captchaUuid.isEmpty()) {
            String code = s.captchas.remove(captchaUuid);
            if (code == null || !code.equalsIgnoreCase(f.get("captcha_text"))) {
                return Answer.text(400, "Invalid captcha");
            }
        }
        String name = f.containsKey("email") ? f.get("email") : f.get("cid");
        BackendServer.User user = name == null ? null : s.usersByEmail.get(name.toLowerCase(Locale.ROOT));
        if (user == null || user.password == null || !user.password.equals(f.get("password"))) {
            return Answer.text(401, "Invalid username or password");
        }
        return loggedIn(user);
    }

    private Answer ssoChecker(RecordedRequest r) {
        String args = r.param("args");
        BackendServer.SsoLogin login = args == null ? null : s.ssoLogins.get(args);
        if (login == null || login.code == null || !login.code.equals(r.param("code"))
                || !login.state.equals(r.param("state")) || !login.sessionState.equals(r.param("session_state"))) {
            return Answer.text(401, "Invalid SSO login");
        }
        s.ssoLogins.remove(args);
        return loggedIn(s.usersByUuid.get(login.userUuid));
    }

    /** Starts a session in the user's first account and answers the user with all its accounts. */
    private Answer loggedIn(BackendServer.User user) {
        String accountUuid = user.accounts.isEmpty() ? null : user.accounts.get(0);
        String sid = BackendServer.newId();
        s.sessions.put(sid, new BackendServer.Session(user.uuid, accountUuid));
        JsonObject body = userJson(user, accountUuid);
        JsonArray accounts = new JsonArray();
        for (String uuid : user.accounts) {
            JsonObject account = new JsonObject();
            account.addProperty("uuid", uuid);
            account.add("data", title(s.accounts.get(uuid)));
            accounts.add(account);
        }
        body.add("accounts", accounts);
        body.addProperty("responseMessage", "Welcome " + user.firstName);
        Answer answer = Answer.json(200, body);
        answer.setCookie = SESSION_COOKIE + "=" + sid + "; Path=/; HttpOnly";
        return answer;
    }

    private Answer logout(RecordedRequest r) {
        s.sessions.remove(sessionId(r));
        Answer answer = Answer.json(200, new JsonObject());
        answer.setCookie = SESSION_COOKIE + "=; Path=/; Max-Age=0";
        return answer;
    }

    // ---- device ----

    private Answer registerDevice(RecordedRequest r) {
        Map<String, String> f = fields(r);
        String deviceId = f.get("device_id");
        String pushToken = f.get("push_token");
        if (deviceId == null || deviceId.isEmpty() || pushToken == null || pushToken.isEmpty()) {
            return Answer.text(400, "device_id and push_token are required");
        }
        s.registrations.add(new Registration(deviceId, pushToken, f.get("device_type"), f.get("apk_version"),
                f.get("secret_code")));
        return Answer.json(200, new JsonObject());
    }

    private Answer apkUpdateState(RecordedRequest r) {
        String version = r.param("apk_version");
        BackendServer.Release release = s.releases.get(r.param("device_type"));
        if (release == null || compareVersions(version, release.latest) >= 0) {
            return Answer.json(200, new JsonObject());
        }
        boolean force = compareVersions(version, release.minimum) < 0;
        JsonObject body = new JsonObject();
        body.addProperty("state", force ? "force" : "optional");
        body.addProperty("activityTitle", "App update");
        body.addProperty("title", "Version " + release.latest + " is available");
        body.addProperty("message", force
                ? "Version " + version + " is no longer supported. Update to " + release.latest + " to go on."
                : "You have version " + version + ". Update to " + release.latest + " when you like.");
        body.addProperty("updateButtonText", "Update");
        body.addProperty("dismissButtonText", "Later");
        body.addProperty("updateLink", release.link);
        return Answer.json(200, body);
    }

    /** Compares dotted versions numerically part by part; missing or non-numeric parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(part(x, i), part(y, i));
            if (c != 0) return c;
        }
        return 0;
    }

    private static long part(String[] parts, int i) {
        if (i >= parts.length) return 0;
        String digits = parts[i].replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    // ---- session calls ----

    private Answer switchAccount(RecordedRequest r, BackendServer.Session session, BackendServer.User user) {
        String aid = fields(r).get("aid");
        if (aid == null || aid.isEmpty()) return Answer.text(400, "aid is required");
        if (!user.accounts.contains(aid)) return Answer.text(403, "No access to account " + aid);
        session.accountUuid = aid;
        JsonObject body = userJson(user, aid);
        body.addProperty("responseMessage", "Switched to " + s.accounts.get(aid).name);
        return Answer.json(200, body);
    }

    private Answer accounts(BackendServer.User user) {
        JsonArray rows = new JsonArray();
        for (String uuid : user.accounts) {
            JsonObject row = new JsonObject();
            row.addProperty("uuid", uuid);
            row.add("data", title(s.accounts.get(uuid)));
            JsonArray users = new JsonArray();
            users.add(email(user));
            for (BackendServer.User other : s.usersByEmail.values()) {
                if (other != user && other.accounts.contains(uuid)) users.add(email(other));
            }
            row.add("users", users);
            rows.add(row);
        }
        JsonObject body = new JsonObject();
        body.add("rows", rows);
        return Answer.json(200, body);
    }

    private Answer shellApps(RecordedRequest r, BackendServer.User user) {
        String userUuid = r.param("user_uuid");
        if (userUuid != null && !userUuid.isEmpty() && !userUuid.equals(user.uuid)) {
            return Answer.text(403, "Not allowed to see the apps of user " + userUuid);
        }
        JsonArray data = new JsonArray();
        for (JsonObject app : user.shellApps) data.add(app.deepCopy());
        JsonObject body = new JsonObject();
        body.add("data", data);
        return Answer.json(200, body);
    }

    private Answer checkAnnouncement(String userUuid) {
        BackendServer.User user = s.usersByUuid.get(userUuid);
        if (user == null) return Answer.text(404, "Unknown user " + userUuid);
        if (user.termsHtml == null || user.termsAccepted) return Answer.json(200, new JsonObject());
        JsonArray bytes = new JsonArray();
        for (byte b : user.termsHtml.getBytes(StandardCharsets.UTF_8)) bytes.add(b & 0xff);
        JsonObject buffer = new JsonObject();
        buffer.addProperty("type", "Buffer");
        buffer.add("data", bytes);
        JsonObject body = new JsonObject();
        body.addProperty("agreement", false);
        body.addProperty("announcement_uuid", user.announcementUuid);
        body.add("buffer", buffer);
        return Answer.json(403, body);
    }

    private Answer acknowledge(RecordedRequest r, BackendServer.User user) {
        String uuid = fields(r).get("announcement_uuid");
        if (uuid == null || !uuid.equals(user.announcementUuid)) {
            return Answer.text(400, "Unknown announcement " + uuid);
        }
        user.termsAccepted = true;
        return Answer.json(200, new JsonObject());
    }

    /** Acts as the given user of the given account from now on in this session. */
    private Answer delegate(RecordedRequest r, BackendServer.Session session, BackendServer.User user) {
        Map<String, String> f = fields(r);
        BackendServer.Account account = s.accounts.get(String.valueOf(f.get("account_uuid")));
        if (account == null || !user.accounts.contains(account.uuid)) {
            return Answer.text(403, "No access to account " + f.get("account_uuid"));
        }
        String email = f.get("email");
        BackendServer.User target = email == null ? null : s.usersByEmail.get(email.toLowerCase(Locale.ROOT));
        if (target == null || !target.accounts.contains(account.uuid)) {
            return Answer.text(400, "No user " + email + " in account " + account.name);
        }
        session.userUuid = target.uuid;
        session.accountUuid = account.uuid;
        JsonObject accountJson = new JsonObject();
        accountJson.addProperty("id", account.uuid);
        accountJson.addProperty("name", account.name);
        JsonObject body = new JsonObject();
        body.add("account", accountJson);
        body.add("settings", account.settings.deepCopy());
        return Answer.json(200, body);
    }

    // ---- shapes and parsing ----

    private JsonObject userJson(BackendServer.User user, String accountUuid) {
        JsonObject json = new JsonObject();
        json.addProperty("uuid", user.uuid);
        json.addProperty("email", user.email);
        json.addProperty("first_name", user.firstName);
        json.addProperty("last_name", user.lastName);
        JsonObject account = new JsonObject();
        BackendServer.Account a = accountUuid == null ? null : s.accounts.get(accountUuid);
        if (a != null) {
            account.addProperty("uuid", a.uuid);
            account.addProperty("name", a.name);
        }
        json.add("account", account);
        return json;
    }

    private static JsonObject title(BackendServer.Account account) {
        JsonObject data = new JsonObject();
        data.addProperty("title", account.name);
        return data;
    }

    private static JsonObject email(BackendServer.User user) {
        JsonObject json = new JsonObject();
        json.addProperty("email", user.email);
        return json;
    }

    private static String sessionId(RecordedRequest r) {
        String cookies = r.header("Cookie");
        if (cookies == null) return null;
        for (String cookie : cookies.split(";")) {
            String c = cookie.trim();
            if (c.startsWith(SESSION_COOKIE + "=")) {
                String value = c.substring(SESSION_COOKIE.length() + 1);
                if (value.length() > 0) return value;
            }
        }
        return null;
    }

    /** The body's fields, whether it is a JSON object or form-encoded. */
    static Map<String, String> fields(RecordedRequest r) {
        String body = r.body.trim();
        if (!body.startsWith("{")) return parseQuery(body);
        Map<String, String> out = new HashMap<>();
        JsonObject json = JsonParser.parseString(body).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            if (e.getValue().isJsonPrimitive()) out.put(e.getKey(), e.getValue().getAsString());
        }
        return out;
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> out = new HashMap<>();
        if (query == null || query.isEmpty()) return out;
        try {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                out.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
