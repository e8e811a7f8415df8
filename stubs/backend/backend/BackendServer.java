// Stand-in for the app's server (the address in Settings), used by the tests and the start command.
// The real server can't be had here: this one listens on 127.0.0.1 on a free port, keeps users,
// accounts, shell apps, sessions, captchas, terms and device registrations in memory and computes
// every answer from them and from the request. The same port is also an HTTP proxy (CONNECT and
// absolute-URI requests), so the app's built-in https servers reach it once routeHttpsHere() ran.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class BackendServer implements Closeable {

    static final class User {
        final String uuid = newId();
        final String email;
        final String password;
        final String firstName;
        final String lastName;
        final boolean sso;
        final List<String> accounts = new ArrayList<>();
        final List<JsonObject> shellApps = new ArrayList<>();
        String termsHtml;
        String announcementUuid;
        boolean termsAccepted;

        User(String email, String password, String firstName, String lastName, boolean sso) {
            this.email = email;
            this.password = password;
            this.firstName = firstName;
            this.lastName = lastName;
            this.sso = sso;
        }
    }

    static final class Account {
        final String uuid = newId();
        final String name;
        final JsonArray settings = new JsonArray();

        Account(String name) {
            this.name = name;
        }
    }

    static final class Session {
        String userUuid;
        String accountUuid;

        Session(String userUuid, String accountUuid) {
            this.userUuid = userUuid;
            this.accountUuid = accountUuid;
        }
    }

    /** An SSO login begun by check-username; the identity step adds code and session state. */
    static final class SsoLogin {
        final String userUuid;
        final String state = newId();
        String code;
        String sessionState;

        SsoLogin(String userUuid) {
            this.userUuid = userUuid;
        }
    }

    static final class Release {
        final String latest;
        final String minimum;
        final String link;

        Release(String latest, String minimum, String link) {
            this.latest = latest;
            this.minimum = minimum;
            this.link = link;
        }
    }

    final Map<String, User> usersByEmail = new LinkedHashMap<>();
    final Map<String, User> usersByUuid = new HashMap<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final LinkedHashMap<String, String> captchas = new LinkedHashMap<>();
    final Map<String, SsoLogin> ssoLogins = new HashMap<>();
    final Map<String, Release> releases = new HashMap<>();
    final List<Registration> registrations = new ArrayList<>();
    private final List<RecordedRequest> requests = new ArrayList<>();

    private final Wire wire = new Wire();
    private final Routes routes = new Routes(this);
    private final ServerSocket serverSocket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend-stub");
        t.setDaemon(true);
        return t;
    });
    private Map<String, String> savedProperties;
    private SSLSocketFactory savedFactory;
    private File trustStore;

    /** Starts on a free port of 127.0.0.1. */
    public BackendServer() throws IOException {
        this(0);
    }

    public BackendServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        pool.execute(this::acceptLoop);
    }

    static String newId() {
        return UUID.randomUUID().toString();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    // ---- seeding ----

    /** Adds a user and returns its uuid. An SSO user logs in through the identity page only. */
    public synchronized String addUser(String email, String password, String firstName,
                                       String lastName, boolean sso) {
        User user = new User(email, password, firstName, lastName, sso);
        usersByEmail.put(email.toLowerCase(Locale.ROOT), user);
        usersByUuid.put(user.uuid, user);
        return user.uuid;
    }

    /** Adds an account and returns its uuid. */
    public synchronized String addAccount(String name) {
        Account account = new Account(name);
        accounts.put(account.uuid, account);
        return account.uuid;
    }

    /** Links a user to an account; the first account linked is the one a login starts in. */
    public synchronized void linkUser(String email, String accountUuid) {
        if (!accounts.containsKey(accountUuid)) throw new IllegalArgumentException("No account " + accountUuid);
        List<String> linked = user(email).accounts;
        if (!linked.contains(accountUuid)) linked.add(accountUuid);
    }

    /** Adds a shell app to a user's list and returns its uuid. */
    public synchronized String addShellApp(String email, String name, String displayName,
                                           String description, String iconUrl, String viewUrl) {
        JsonObject app = new JsonObject();
        String uuid = newId();
        app.addProperty("uuid", uuid);
        app.addProperty("name", name);
        app.addProperty("display_name", displayName);
        app.addProperty("description", description);
        app.addProperty("icon_url", iconUrl);
        app.addProperty("view_url", viewUrl);
        user(email).shellApps.add(app);
        return uuid;
    }

    /** Makes a user accept these terms (HTML) before going on; returns the announcement uuid. */
    public synchronized String requireTerms(String email, String html) {
        User user = user(email);
        user.termsHtml = html;
        user.announcementUuid = newId();
        user.termsAccepted = false;
        return user.announcementUuid;
    }

    public synchronized boolean termsAccepted(String email) {
        return user(email).termsAccepted;
    }

    /** Adds one entry {category, ...values} to the settings that admin/delegate answers for an account. */
    public synchronized void addDelegateSetting(String accountUuid, String category, Map<String, String> values) {
        JsonObject entry = new JsonObject();
        entry.addProperty("category", category);
        for (Map.Entry<String, String> v : values.entrySet()) entry.addProperty(v.getKey(), v.getValue());
        accounts.get(accountUuid).settings.add(entry);
    }

    /**
     * The newest release for a device type: apk_update_state offers it to older versions, and
     * forces it on versions below minimumVersion.
     */
    public synchronized void setRelease(String deviceType, String latestVersion, String minimumVersion,
                                        String updateLink) {
        releases.put(deviceType, new Release(latestVersion, minimumVersion, updateLink));
    }

    // ---- what a person would do outside the app ----

    /**
     * The identity step of an SSO login: the user signs in on the identity page, which sends the
     * browser back with a code. Returns the callback query "code=..&state=..&session_state=..&args=.."
     * for the pending login that check-username issued under args.
     */
    public synchronized String completeSso(String args) {
        SsoLogin login = ssoLogins.get(args);
        if (login == null) throw new IllegalArgumentException("No SSO login under " + args);
        login.code = newId();
        login.sessionState = newId();
        return "code=" + login.code + "&state=" + login.state + "&session_state=" + login.sessionState
                + "&args=" + args;
    }

    /** The code drawn by the newest unused captcha, as a person reads it off the image. */
    public synchronized String latestCaptcha() {
        String code = null;
        for (String c : captchas.values()) code = c;
        return code;
    }

    // ---- what tests read ----

    public List<RecordedRequest> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The requests to one path (doubled slashes collapsed, no query). */
    public List<RecordedRequest> requests(String path) {
        List<RecordedRequest> out = new ArrayList<>();
        for (RecordedRequest r : requests()) {
            if (r.path.equals(path)) out.add(r);
        }
        return out;
    }

    public synchronized List<Registration> registrations() {
        return new ArrayList<>(registrations);
    }

    // ---- https routing for this JVM ----

    /**
     * Points this JVM's https (and plain http, except 127.0.0.1 and localhost) at this server as a
     * proxy, and makes it trust the server's CA: system properties for OkHttp's default proxy
     * selector and trust store, and the default SSLSocketFactory of HttpsURLConnection (Volley).
     */
    public synchronized void routeHttpsHere() throws IOException, GeneralSecurityException {
        if (savedProperties != null) return;
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("backend-ca", wire.ca.certificate());
        trustStore = File.createTempFile("backend-ca", ".p12");
        trustStore.deleteOnExit();
        try (OutputStream out = new FileOutputStream(trustStore)) {
            store.store(out, "changeit".toCharArray());
        }
        savedProperties = new HashMap<>();
        String port = String.valueOf(port());
        setProperty("https.proxyHost", "127.0.0.1");
        setProperty("https.proxyPort", port);
        setProperty("http.proxyHost", "127.0.0.1");
        setProperty("http.proxyPort", port);
        setProperty("javax.net.ssl.trustStore", trustStore.getAbsolutePath());
        setProperty("javax.net.ssl.trustStorePassword", "changeit");
        setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        savedFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(wire.clientFactory());
    }

    private void setProperty(String key, String value) {
        savedProperties.put(key, System.getProperty(key));
        System.setProperty(key, value);
    }

    /** Undoes routeHttpsHere. */
    public synchronized void unrouteHttps() {
        if (savedProperties == null) return;
        for (Map.Entry<String, String> p : savedProperties.entrySet()) {
            if (p.getValue() == null) System.clearProperty(p.getKey());
            else System.setProperty(p.getKey(), p.getValue());
        }
        savedProperties = null;
        HttpsURLConnection.setDefaultSSLSocketFactory(savedFactory);
        trustStore.delete();
    }

    /** Stops the server and undoes routeHttpsHere. */
    @Override
    public void close() throws IOException {
        unrouteHttps();
        serverSocket.close();
        pool.shutdownNow();
    }

    // ---- connections ----

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                pool.execute(() -> serve(socket));
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(60_000);
            InputStream in = s.getInputStream();
            Wire.Raw raw = Wire.read(in);
            if (raw == null) return;
            if ("CONNECT".equals(raw.method)) {
                String host = raw.target.substring(0, raw.target.lastIndexOf(':'));
                s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
                s.getOutputStream().flush();
                SSLSocket tls = (SSLSocket) wire.serverFactory(host)
                        .createSocket(s, host, s.getPort(), true);
                tls.setUseClientMode(false);
                Wire.Raw inner = Wire.read(tls.getInputStream());
                if (inner != null) answer(inner.record(true, host), tls.getOutputStream());
                tls.close();
            } else {
                answer(raw.record(false, null), s.getOutputStream());
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private void answer(RecordedRequest request, OutputStream out) throws IOException {
        synchronized (requests) {
            requests.add(request);
        }
        Routes.Answer answer;
        try {
            answer = routes.handle(request);
        } catch (RuntimeException e) {
            answer = Routes.Answer.text(500, String.valueOf(e));
        }
        request.status = answer.status;
        Wire.write(out, answer);
    }

    synchronized User user(String email) {
        User user = email == null ? null : usersByEmail.get(email.toLowerCase(Locale.ROOT));
        if (user == null) throw new IllegalArgumentException("No user " + email);
        return user;
    }

    /** Starts the server with a small demo seed, prints it, and runs until stopped. Optional arg: port. */
    public static void main(String[] args) throws Exception {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        String acme = server.addAccount("Acme Logistics");
        String beta = server.addAccount("Beta Freight");
        server.addUser("demo@example.com", "demo1234", "Dana", "Demo", false);
        server.linkUser("demo@example.com", acme);
        server.linkUser("demo@example.com", beta);
        server.addUser("single@example.com", "single1234", "Sam", "Single", false);
        server.linkUser("single@example.com", acme);
        server.addUser("sso@example.com", null, "Sasha", "Sso", true);
        server.linkUser("sso@example.com", beta);
        for (String email : new String[]{"demo@example.com", "single@example.com"}) {
            server.addShellApp(email, "tracking", "Shipment Tracking", "Where each shipment is",
                    server.url() + "/icons/tracking.png", server.url() + "/apps/tracking");
            server.addShellApp(email, "assets", "Assets", "Remote assets",
                    server.url() + "/icons/assets.png", server.url() + "/apps/assets");
        }
        server.requireTerms("single@example.com", "<h2>Terms of use</h2><p>Use the service fairly.</p>");
        Map<String, String> app = new HashMap<>();
        app.put("theme", "light");
        server.addDelegateSetting(acme, "elvovan_app", app);
        server.setRelease("android", "1.0", "0.5", server.url() + "/download/app.apk");

        System.out.println("Backend stand-in at " + server.url()
                + " (point the app's server setting, \"Other\", at it)");
        System.out.println("  also an HTTP proxy on the same port: CONNECT host:443 is served over TLS");
        System.out.println("  demo@example.com / demo1234   accounts Acme Logistics, Beta Freight");
        System.out.println("  single@example.com / single1234   account Acme Logistics, terms to accept");
        System.out.println("  sso@example.com   SSO user (identity step: BackendServer.completeSso(args))");
        System.out.println("  release for android: 1.0, minimum 0.5");
        new CountDownLatch(1).await();
    }
}
