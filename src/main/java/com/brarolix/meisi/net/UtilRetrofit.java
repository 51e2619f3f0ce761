/*
 * Builds one Retrofit instance, shared by the whole app, that turns service interfaces such as Api
 * into callable proxies. The constructor wires an OkHttpClient with the application's cookie jar
 * and a cookie-reading interceptor. It then builds a Retrofit that uses Gson for bodies and
 * RxJava2 Observables for results. getInstance creates it on first use, and create hands out the
 * service proxies.
 */
package com.brarolix.meisi.net;

import com.brarolix.meisi.MissApplication;
import com.brarolix.meisi.net.intercept.ReceivedCookiesInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class UtilRetrofit {

    /**
     * The server's address is a setting: the system property "meisi.base_url".
     */
    public static final String BASE_URL = System.getProperty("meisi.base_url", "http://127.0.0.1:8080/");

    /**
     * Set once, under getInstance's lock, and never replaced, so a changed base URL takes effect
     * only in a new process.
     */
    private static UtilRetrofit instance;
    private final Retrofit retrofit;

    private UtilRetrofit() {
        // The cookie jar supplies cookies for each request, and ReceivedCookiesInterceptor runs as
        // an application interceptor on every call. Connections give up after 15 seconds and reads
        // after 30.
        OkHttpClient client = new OkHttpClient.Builder()
                .cookieJar(MissApplication.cookieJar)
                .addInterceptor(new ReceivedCookiesInterceptor())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        // Retrofit rejects a base URL that does not end in a slash. Relative paths such as
        // api/login are resolved against it, so a base whose path is /app/ sends to
        // /app/api/login.
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * synchronized makes the null check and the creation one atomic step, so concurrent first
     * callers get the same instance.
     */
    public static synchronized UtilRetrofit getInstance() {
        if (instance == null) {
            instance = new UtilRetrofit();
        }
        return instance;
    }

    /**
     * Each call builds a fresh proxy of the interface, so callers can keep the result rather than
     * create it for each request.
     */
    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
