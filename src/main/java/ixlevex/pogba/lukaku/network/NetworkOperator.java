/*
 * Lazily created singleton that builds one Retrofit client with an OkHttp logging interceptor.
 * Each request method forwards its call to ApiService and enqueues it asynchronously with the
 * caller's CancelableCallback. init must run before any request method, because service is
 * assigned only there. init returns the same object, so getInstance().init(context) can be
 * chained. The base URL comes from the api.url system property and falls back to the built-in
 * host.
 */
package ixlevex.pogba.lukaku.network;

import android.content.Context;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Network calls with Retrofit 2.
 */

public class NetworkOperator {
    /**
     * Read once, when the class loads; setting the property later has no effect.
     */
    private static final String BASE_URL = System.getProperty("api.url", "http://gametv.vn");
    private Context context;
    private static NetworkOperator defaultInstance;
    private ApiService service;
    private Retrofit retrofit;

    public static NetworkOperator getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating an instance.
        if (defaultInstance == null) {
            synchronized (NetworkOperator.class) {
                if (defaultInstance == null) {
                    defaultInstance = new NetworkOperator();
                }
            }
        }
        return defaultInstance;
    }

    public NetworkOperator init(Context context) {
        this.context = context;
        // Later init calls only replace context and keep the first client and service.
        if (retrofit == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // BODY level logs full request and response bodies.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    .build();
            service = retrofit.create(ApiService.class);
        }
        return this;
    }

    public void getCategories(final CancelableCallback<ResponseBody> callback) {
        Call<ResponseBody> call = service.getCategories();
        // enqueue runs the call off the calling thread and reports the result to the callback.
        call.enqueue(callback);
    }

    public void getVideoList(String cid, int limit, int page, final CancelableCallback<ResponseBody> callback) {
        Call<ResponseBody> call = service.getVideoList(cid, limit, page);
        call.enqueue(callback);
    }

    public void getVideoDetails(String id, final CancelableCallback<ResponseBody> callback) {
        Call<ResponseBody> call = service.getVideoDetails(id);
        call.enqueue(callback);
    }

    public void search(String q, String cid, int limit, int page, final CancelableCallback<ResponseBody> callback) {
        Call<ResponseBody> call = service.search(q, cid, limit, page);
        call.enqueue(callback);
    }
}
