// Stand-in for the app's server, used by the tests and the start command: one request as
// BackendServer received it, kept so that tests can assert on what the app sent.
package backend;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public final class RecordedRequest {

    public final String method;
    /** Path with doubled slashes collapsed, without the query. */
    public final String path;
    /** Raw query string, or null. */
    public final String query;
    /** Host header (the CONNECT host for a tunnelled request). */
    public final String host;
    /** True when the request came through a CONNECT tunnel over TLS. */
    public final boolean secure;
    public final String body;
    /** Header names are case-insensitive. */
    public final Map<String, String> headers;
    volatile int status;

    RecordedRequest(String method, String path, String query, String host, boolean secure,
                    Map<String, String> headers, String body) {
        this.method = method;
        this.path = path;
        this.query = query;
        this.host = host;
        this.secure = secure;
        TreeMap<String, String> copy = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        copy.putAll(headers);
        this.headers = Collections.unmodifiableMap(copy);
        this.body = body;
    }

    public String header(String name) {
        return headers.get(name);
    }

    /** A decoded query parameter, or null. */
    public String param(String name) {
        return Routes.parseQuery(query).get(name);
    }

    /** The status code the server answered with. */
    public int status() {
        return status;
    }

    @Override
    public String toString() {
        return method + " " + (secure ? "https://" : "http://") + host + path
                + (query == null ? "" : "?" + query) + " -> " + status;
    }
}
