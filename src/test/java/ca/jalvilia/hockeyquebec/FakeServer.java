package ca.jalvilia.hockeyquebec;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The tests' own server on 127.0.0.1: answers "METHOD route" (route without /en/api/v1/ and
 * without the trailing slash) from src/test/resources/api.json or from what a test sets, and
 * records every request.
 */
public class FakeServer extends Dispatcher {

    private static MockWebServer web;

    public final List<RecordedRequest> requests = Collections.synchronizedList(new ArrayList<RecordedRequest>());
    private final Map<String, MockResponse> routes = new HashMap<>();
    private String password;

    /** Starts the server once per JVM, points the app at it and resets its answers. */
    public static FakeServer start() throws IOException {
        if (web == null) {
            web = new MockWebServer();
            web.start();
            System.setProperty("hq.host", "http://127.0.0.1:" + web.getPort());
        }
        FakeServer server = new FakeServer();
        JsonObject fixture = new JsonParser().parse(new InputStreamReader(
                FakeServer.class.getResourceAsStream("/api.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> route : fixture.entrySet()) {
            server.on(route.getKey(), 200, route.getValue().toString());
        }
        web.setDispatcher(server);
        return server;
    }

    public static String host() {
        return System.getProperty("hq.host");
    }

    public void on(String route, int code, String body) {
        routes.put(route, new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body));
    }

    /** Holds back a route's answer for that long, as a slow network does. */
    public void slow(String route, long millis) {
        routes.get(route).setBodyDelay(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The one account that user/login accepts, whatever its user name. */
    public void acceptPassword(String password) {
        this.password = password;
    }

    public static String route(RecordedRequest request) {
        String path = request.getPath().replaceAll("\\?.*", "").replaceAll("^/(fr|en)/api/v1/", "").replaceAll("/$", "");
        return request.getMethod() + " " + path;
    }

    /** The requests made to a route, in order. */
    public List<RecordedRequest> made(String route) {
        List<RecordedRequest> made = new ArrayList<>();
        synchronized (requests) {
            for (RecordedRequest request : requests) {
                if (route(request).equals(route)) {
                    made.add(request);
                }
            }
        }
        return made;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        requests.add(request);
        String route = route(request);
        if (route.equals("POST user/login") && password != null) {
            boolean ok = request.getBody().clone().readUtf8().contains("\"password\":\"" + password + "\"");
            return new MockResponse().setResponseCode(ok ? 200 : 401).setHeader("Set-Cookie", "sessionid=1; Path=/")
                    .setBody(ok ? "{\"code\":200}" : "{\"code\":401}");
        }
        MockResponse response = routes.get(route);
        return response != null ? response : new MockResponse().setResponseCode(404).setBody("{}");
    }
}
