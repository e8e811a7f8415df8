package com.elvovan.rbapps;

import com.elvovan.rbapps.util.Logs;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A java.net cookie handler that keeps its cookies in the WebView's cookie manager, so requests
 * made through HttpURLConnection (Volley) and the app's web views share one session.
 */
public class WebkitCookieManagerProxy extends CookieManager {

    private final android.webkit.CookieManager webkitCookieManager;

    /**
     * The store is not used: every cookie goes to android.webkit.CookieManager.
     */
    public WebkitCookieManagerProxy(CookieStore store, CookiePolicy cookiePolicy) {
        super(null, cookiePolicy);
        webkitCookieManager = android.webkit.CookieManager.getInstance();
    }

    /**
     * Stores every Set-Cookie and Set-Cookie2 value of a response for its URI.
     */
    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
        if (uri == null || responseHeaders == null) {
            return;
        }
        String url = uri.toString();
        for (Map.Entry<String, List<String>> header : responseHeaders.entrySet()) {
            String name = header.getKey();
            if (name == null || header.getValue() == null
                    || !(name.equalsIgnoreCase("Set-Cookie") || name.equalsIgnoreCase("Set-Cookie2"))) {
                continue;
            }
            for (String value : header.getValue()) {
                Logs.i("cookie_proxy", "set cookie for " + url);
                webkitCookieManager.setCookie(url, value);
            }
        }
    }

    /**
     * Returns a "Cookie" header with the cookies kept for the URI, or no header when there are
     * none.
     */
    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) throws IOException {
        if (uri == null || requestHeaders == null) {
            throw new IllegalArgumentException("Argument is null");
        }
        Map<String, List<String>> res = new HashMap<>();
        String cookie = webkitCookieManager.getCookie(uri.toString());
        if (cookie != null && !cookie.isEmpty()) {
            res.put("Cookie", Collections.singletonList(cookie));
        }
        return res;
    }
}
