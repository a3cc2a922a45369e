/*
 * Lazily created singleton that builds the Retrofit adapter used by every request in ApiCalls. The
 * base URL and the auth header value live in static fields, so setBaseUrl and profile credentials
 * take effect only at the next getAdapter call, which builds a new OkHttpClient and Retrofit each
 * time. An interceptor adds authorization and accept headers while the profile has both a username
 * and a password, and it records each request URL with CrashlyticsHelper.
 */
package com.telrivio.telrivio.api;

import android.util.Base64;

import com.telrivio.telrivio.R;
import com.telrivio.telrivio.applications.SLApp;
import com.telrivio.telrivio.models.UserProfile;
import com.telrivio.telrivio.utils.CrashlyticsHelper;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class RestClientHelper {

    private static RestClientHelper restClientHelper;
    private static Retrofit retroClient;
    private static OkHttpClient httpClient;
    private static String basic;
    private static String baseUrl;

    /**
     * Runs once, from getInstance, and gives the static baseUrl a default so getAdapter has a URL
     * before setBaseUrl is first called.
     */
    private RestClientHelper(){
        restClientHelper = this;

        // fall back to the default host when no base url has been set yet
        if (baseUrl == null || baseUrl.isEmpty()) {
            baseUrl="https://api.example";
        }

    }
    public static synchronized RestClientHelper getInstance(){

        if (null == restClientHelper) {

            restClientHelper = new RestClientHelper();

        }

        return restClientHelper;
    }

    public Retrofit getAdapter(){

        String user = UserProfile.getInstance().getUsername();
        String pass = UserProfile.getInstance().getPassword();

        // build the basic auth value only when the profile has both a username and a password

        if (user != null && pass != null) {

            // Example: user a and pass b give a:b, encoded as YTpi, so the header is the basic
            // string resource, a space, then YTpi; NO_WRAP keeps a newline out of the header
            // value.
            String credentials = user + ":" + pass;

            basic = SLApp.getSLApp().getResources().getString(R.string.basic)
                    + " " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);

        }

        httpClient = new OkHttpClient();

        httpClient.interceptors().add(new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {

                Request original = chain.request();

                Response response;
                // Request customization: add request headers

                if (UserProfile.getInstance().getUsername() != null && UserProfile.getInstance().getPassword() != null) {

                    // The check above reads the profile at request time, but the header uses the
                    // basic value from the latest getAdapter call; method and body are carried
                    // over unchanged.
                    Request.Builder requestBuilder = original.newBuilder()
                            .header(SLApp.getSLApp().getResources().getString(R.string.header_auth), basic)
                            .header(SLApp.getSLApp().getResources().getString(R.string.header_accept), SLApp.getSLApp().getResources().getString(R.string.application_json))
                            .method(original.method(), original.body());

                    Request newRequest = requestBuilder.build();

                    response = chain.proceed(newRequest);

                    CrashlyticsHelper.getHelper().setCrashlyticsEndpoint(response.request().urlString());

                } else {

                    response = chain.proceed(chain.request());

                    CrashlyticsHelper.getHelper().setCrashlyticsEndpoint(response.request().urlString());

                }

                return response;

            }
        });

        // String responses go through RetroConverter and JSON model types through the Gson
        // factory.
        retroClient = new Retrofit.Builder()
                .baseUrl(baseUrl) // set the base Url
                .addConverter(String.class, new RetroConverter())
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retroClient;
    }

    public void setBaseUrl(String newBaseUrl) {

        baseUrl = newBaseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
