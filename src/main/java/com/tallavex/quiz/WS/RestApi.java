/*
 * Builds a Retrofit implementation of QuizAPI whose base address is read from a system property
 * each time a client is made, so a run can redirect it before creating one. All clients share one
 * OkHttp client, parse JSON with Gson, and post response callbacks onto the main looper through a
 * Handler, so callers may touch views inside them.
 */
package com.tallavex.quiz.WS;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the QuizAPI client. Callbacks run on the main thread.
 */
public class RestApi {

    /**
     * Settings a run can point elsewhere with -Dquiz.base_url=... and -Dquiz.store_url=...; the
     * default server is the stand-in on this machine (stubs/server).
     */
    public static final String BASE_URL = "quiz.base_url";
    public static final String STORE_URL = "quiz.store_url";

    /**
     * Not cached: a property set after class loading applies to the next createAPI call, which is
     * what lets tests repoint each screen.
     */
    public static String baseUrl() {
        return System.getProperty(BASE_URL, "http://127.0.0.1:8080/");
    }

    /**
     * The store page that the update check reads.
     */
    public static String storeUrl() {
        return System.getProperty(STORE_URL, "https://play.google.com/store/apps/details?id=com.tallavex.quiz&en=it");
    }

    /** Every call shares one client, so its connection pool and threads are made once. */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static QuizAPI createAPI() {
        // Because callbacks are posted to the main looper's queue, a test must drain that looper
        // before any response handler runs.
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build()
                .create(QuizAPI.class);
    }
}
