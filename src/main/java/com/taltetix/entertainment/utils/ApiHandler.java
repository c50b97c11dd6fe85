/*
 * Builds and caches two Retrofit services for the WebServices interface, one with basic HTTP
 * logging and one without. Both use 12-second connect, read and write timeouts. Each getter
 * creates its service on its first call and returns that same instance afterwards.
 */
package com.taltetix.entertainment.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiHandler {
    /**
     * These start as null and are set once by the matching getter; nothing here resets them.
     */
    private static WebServices apiService, apiService1;
    private static Retrofit retrofit = null, retrofit1 = null;
    private static final long HTTP_TIMEOUT = TimeUnit.SECONDS.toMillis(100000);


    public static WebServices getApiService(String path) {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(12000, TimeUnit.MILLISECONDS)
                .readTimeout(12000, TimeUnit.MILLISECONDS)
                .writeTimeout(12000, TimeUnit.MILLISECONDS)
                .addInterceptor(interceptor)
                .build();

        // The client above is built on every call but used only on the first one; later calls
        // return the cached service whatever path they pass.
        if (apiService == null) {
            // A system property api.base.url, when set, takes precedence over path; Retrofit
            // rejects a base URL that does not end in a slash.
            retrofit = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(System.getProperty("api.base.url", path))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            apiService = retrofit.create(WebServices.class);
        }

        return apiService;
    }

    /**
     * Works like getApiService but keeps its own cache and has no logging interceptor, so each
     * service keeps the base URL from its own first call.
     */
    public static WebServices getApiService1(String path) {

        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(12000, TimeUnit.MILLISECONDS)
                .readTimeout(12000, TimeUnit.MILLISECONDS)
                .writeTimeout(12000, TimeUnit.MILLISECONDS)
                .build();

        if (apiService1 == null) {
            retrofit1 = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(System.getProperty("api.base.url", path))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            apiService1 = retrofit1.create(WebServices.class);
        }

        return apiService1;
    }

}
