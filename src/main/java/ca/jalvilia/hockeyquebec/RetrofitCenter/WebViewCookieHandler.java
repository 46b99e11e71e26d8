/*
 * Bridges java.net cookie handling to Android's WebView CookieManager, so OkHttp's
 * JavaNetCookieJar reads and writes the same cookies as the app's WebViews. put copies every
 * Set-Cookie or Set-Cookie2 value into the WebView store under the response URL. get returns that
 * store's cookies for a URL as a single Cookie header. The store argument is not passed to the
 * superclass, which receives null in its place, and getCookieStore throws.
 */
package ca.jalvilia.hockeyquebec.RetrofitCenter;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebViewCookieHandler extends CookieManager {

    private android.webkit.CookieManager webCookieManager;

    public WebViewCookieHandler() {
        this(null, null);
    }

    public WebViewCookieHandler(CookieStore store, CookiePolicy cookiePolicy) {
        super(null, cookiePolicy);
        webCookieManager = android.webkit.CookieManager.getInstance();
    }

    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {

        // Null arguments are ignored quietly here, whereas get throws on them.
        if(uri == null || responseHeaders == null)
            return;

        String url = uri.toString();

        for (String headerKey : responseHeaders.keySet()) {

            if (headerKey == null)
                continue;

            // Header names are compared case-insensitively, and each value of a matching header is
            // stored separately.
            if (headerKey.equalsIgnoreCase("Set-Cookie2") || headerKey.equalsIgnoreCase("Set-Cookie")) {

                List<String> headerValues = responseHeaders.get(headerKey);

                for (String headerValue : headerValues) {
                    webCookieManager.setCookie(url, headerValue);
                }
            }
        }
    }

    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) throws IOException {

        if (uri == null || requestHeaders == null)
            throw new IllegalArgumentException("Argument is null");

        String url = uri.toString();
        Map<String, List<String>> stringListMap = new HashMap<>();
        // getCookie gives all of the URL's cookies joined into one "a=1; b=2" string, or null when
        // there are none; in that case the empty map means no Cookie header is added.
        String cookie = webCookieManager.getCookie(url);

        if(cookie != null){
            stringListMap.put("Cookie", Arrays.asList(cookie));
        }

        return stringListMap;
    }

    @Override
    public CookieStore getCookieStore() {
        throw new UnsupportedOperationException();
    }
}
