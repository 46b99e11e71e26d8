/*
 * Adapts Retrofit's two-way callback into two abstract hooks, onSuccess and onError, for
 * subclasses. A response with a body goes to onSuccess. A null response, a null body and every
 * transport failure go to onError instead. onError receives a localized message, built from app
 * string resources plus a numeric code, together with one of the status constants. An IOException
 * is reported as CODE_NETWORK, and all other failures and empty bodies as CODE_UNKNOWN.
 */
package ca.jalvilia.hockeyquebec.RetrofitCenter;

import android.util.Log;

import ca.jalvilia.hockeyquebec.HQApplication;
import ca.jalvilia.hockeyquebec.R;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class   ApiCallback<T> implements Callback<T> {



    public static final Integer CODE_PENDING = 1;
    public static final Integer CODE_UNKNOWN = -1;
    public static final Integer CODE_NETWORK= 2;
    public static final Integer CODE_PARSE= 3;
    public static final Integer CODE_UNAUTHORIZED = 401;
    public static final Integer CODE_OK = 200;
    public static final Integer CODE_LOCAL_FAILURE = 11;

    /**
     * Joins two localized strings from the application context and the given code with single
     * spaces, e.g. code "1000" gives the server-error text, the error-code text, then 1000.
     */
    private static String buildErrorMessage(String code){
        return  HQApplication.getAppContext().getString(R.string.general_error_distant_server) + " " + HQApplication.getAppContext().getString(R.string.general_error_code) + " " + code;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {

        if (response == null) {
            onError(ApiCallback.buildErrorMessage("2000"),ApiCallback.CODE_UNKNOWN);
            Log.e("RetrofitError", "ResponseNull");
        } else {
            // Retrofit leaves body() null for non-2xx statuses as well as for empty answers, so a
            // 401 or a 500 ends up here rather than in onFailure, and onError gets CODE_UNKNOWN
            // rather than the HTTP status.
            if (response != null && response.body() == null) {
                onError(ApiCallback.buildErrorMessage("2000"),ApiCallback.CODE_UNKNOWN);
                Log.e("RetrofitError", "ResponseBodyNull : " + call.request().url());
                try {
                    // A successful answer with no content, such as 204, has no error body either.
                    if (response.errorBody() != null) {
                        Log.e("RetrofitError", "ResponseBodyNull : " + response.errorBody().string());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                onSuccess(response.body());
            }
        }
    }


    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.e("RetrofitError", t.toString());

        // Retrofit reports connection and timeout problems as IOException; anything else, such as
        // a Gson conversion error, takes the 1001 path.
        if (t instanceof IOException) {
            onError(ApiCallback.buildErrorMessage("1000"),ApiCallback.CODE_NETWORK);//HQServerError network
        } else {
            onError(ApiCallback.buildErrorMessage("1001"),ApiCallback.CODE_UNKNOWN);//HQServerError conversionJson
        }
    }

    public abstract void onSuccess(T response);

    public abstract void onError(String msg,Integer responseCode);

}
