/*
 * Builds one lazily created Retrofit implementation of MAHGApi on an OkHttp client. That client
 * keeps cookies in Android's WebView cookie store, adds JSON and language headers to every request
 * and waits up to 120 seconds for reads. When the server answers 401, OkHttp asks
 * RelogAuthenticator, which logs in again synchronously with the stored credentials and replays
 * the request. The base URL combines the host, the language from AppPrefs and the API path, and is
 * read once, when the instance is built.
 */
package ca.jalvilia.hockeyquebec.RetrofitCenter;

import android.util.Log;

import ca.jalvilia.hockeyquebec.Util.AppPrefs;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.CookiePolicy;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static RetrofitClient instance = null;
    private MAHGApi api;

    private RetrofitClient() {
        // Cookies go through WebViewCookieHandler, so a session cookie set by a login reply is
        // shared with WebViews and sent back on later API calls.
        WebViewCookieHandler cookieManagerCookieHandler = new WebViewCookieHandler(null, CookiePolicy.ACCEPT_ALL);
        CookieJar cookieJar = new JavaNetCookieJar(cookieManagerCookieHandler);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(120, TimeUnit.SECONDS);
        builder.cookieJar(cookieJar);

        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // header() replaces any header of the same name. Accept-Language is the device
                // locale's language code, which may differ from the language segment in the base
                // URL.
                Request original = chain.request();

                // Request customization: add request headers
                Request.Builder requestBuilder = original.newBuilder()
                        .header("Accept", "application/json")
                        .header("Accept-Language", Locale.getDefault().getLanguage())
                        .method(original.method(), original.body());



                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });


        builder.authenticator(new RelogAuthenticator());


        OkHttpClient client = builder.build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        api = retrofit.create(MAHGApi.class);
    }

    public static String getBaseUrl() {
        return getHost() + "/" + new AppPrefs().getLanguage() + "/api/v1/";
    }

    /**
     * Builds the client on first use and returns the same one afterwards, so a later language
     * change in AppPrefs does not change the base URL already in use.
     */
    private static RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public static MAHGApi getApi() {
        return getInstance().api;
    }

    public class RelogAuthenticator implements Authenticator {
        @Override
        public Request authenticate(Route route, Response response) throws IOException {

            // Requests whose URL contains login or create are not retried, so a failed login or
            // sign-up cannot set off another re-login; returning null makes OkHttp hand the 401
            // back to the caller.
            if (response.request().url().toString().contains("login") || response.request().url().toString().contains("create")) {
                return null;
            }

            AppPrefs prefs = new AppPrefs();
            MAHGApi.LoginBody login = new MAHGApi.LoginBody(prefs.getUserName(), prefs.getPassword());
            // Executes synchronously on the OkHttp thread handling the failed request, through the
            // same client and cookie jar, so the login reply's session cookie is stored before the
            // retry.
            Call<JsonObject> call = getApi().login(login);

            retrofit2.Response<JsonObject> responseReLog = call.execute();
            JsonObject responseJson = responseReLog.body();

            if (responseJson != null) {
                // Success is decided by the code field in the JSON body, not by the HTTP status.
                // Any value other than 200 clears the stored password and gives up.
                int code = responseJson.get("code").getAsInt();
                if (code != 200) {
                    prefs.setPassword("");
                    return null;
                } else if (code == 200) {
                    Log.d("MAHG", "Retrofit Relogin");
                    // Returns a copy of the original request for OkHttp to send again; the cookie
                    // jar adds the new session cookie when it goes out.
                    return response.request().newBuilder().url(response.request().url()).build();
                }
            }
            return null;
        }
    }

    /** The server's address; the system property "hq.host" points it at another server. */
    public static String getHost() {
        return System.getProperty("hq.host", "http://api-server.example");
    }



}
