// Stand-in for the app's server, used by the tests and the start command: the HTTP/1.1 side of
// BackendServer. Plain requests (origin-form or absolute-URI, as a proxy gets them) and CONNECT
// tunnels, on which it does the server side of TLS with a certificate for the tunnelled host,
// signed by a certificate authority made at start.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

final class Wire {

    final HeldCertificate ca = new HeldCertificate.Builder()
            .certificateAuthority(0)
            .commonName("BackendServer test CA")
            .build();
    private final Map<String, SSLSocketFactory> hostFactories = new ConcurrentHashMap<>();

    /** The server side of TLS for a host, with a certificate for that host signed by the CA. */
    SSLSocketFactory serverFactory(String host) {
        return hostFactories.computeIfAbsent(host, h -> {
            HeldCertificate cert = new HeldCertificate.Builder()
                    .signedBy(ca)
                    .commonName(h)
                    .addSubjectAlternativeName(h)
                    .build();
            return new HandshakeCertificates.Builder()
                    .heldCertificate(cert, ca.certificate())
                    .build()
                    .sslSocketFactory();
        });
    }

    /** A client side that trusts only the CA. */
    SSLSocketFactory clientFactory() {
        return new HandshakeCertificates.Builder()
                .addTrustedCertificate(ca.certificate())
                .build()
                .sslSocketFactory();
    }

    /** A request as read from the wire, before routing. */
    static final class Raw {
        String method;
        String target;
        final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        String body = "";

        /** Turns the request target into a recorded request (path normalised, query split off). */
        RecordedRequest record(boolean secure, String tunnelHost) {
            String path = target;
            String query = null;
            String host = headers.get("Host");
            if (target.startsWith("http://") || target.startsWith("https://")) {
                URI uri = URI.create(target);
                path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
                query = uri.getRawQuery();
                if (host == null) host = uri.getAuthority();
            } else {
                int q = target.indexOf('?');
                if (q >= 0) {
                    query = target.substring(q + 1);
                    path = target.substring(0, q);
                }
            }
            if (tunnelHost != null && host == null) host = tunnelHost;
            path = path.replaceAll("/{2,}", "/");
            return new RecordedRequest(method, path, query, host, secure, headers, body);
        }
    }

    /** Reads one request: request line, headers, and a body of Content-Length bytes. Null at EOF. */
    static Raw read(InputStream in) throws IOException {
        String line = readLine(in);
        if (line == null || line.isEmpty()) return null;
        String[] parts = line.split(" ");
        if (parts.length < 2) throw new IOException("Bad request line: " + line);
        Raw raw = new Raw();
        raw.method = parts[0];
        raw.target = parts[1];
        for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
            int colon = h.indexOf(':');
            if (colon > 0) raw.headers.put(h.substring(0, colon).trim(), h.substring(colon + 1).trim());
        }
        String length = raw.headers.get("Content-Length");
        if (length != null) {
            byte[] body = new byte[Integer.parseInt(length)];
            int off = 0;
            while (off < body.length) {
                int n = in.read(body, off, body.length - off);
                if (n < 0) throw new IOException("Body ended early");
                off += n;
            }
            raw.body = new String(body, StandardCharsets.UTF_8);
        }
        return raw;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') line.write(b);
        }
        if (b == -1 && line.size() == 0) return null;
        return line.toString("ISO-8859-1");
    }

    static void write(OutputStream out, Routes.Answer answer) throws IOException {
        byte[] body = answer.body.getBytes(StandardCharsets.UTF_8);
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("Content-Type", answer.contentType);
        headers.put("Content-Length", String.valueOf(body.length));
        if (answer.setCookie != null) headers.put("Set-Cookie", answer.setCookie);
        headers.put("Connection", "close");
        StringBuilder head = new StringBuilder("HTTP/1.1 ")
                .append(answer.status).append(' ').append(reason(answer.status)).append("\r\n");
        for (Map.Entry<String, String> h : headers.entrySet()) {
            head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
        }
        head.append("\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            default: return "Internal Server Error";
        }
    }
}
