/*
 * Holds one process-wide Retrofit built on OkHttp with fixed timeouts, the HttpInterceptor, Gson
 * conversion and RxJava2 call adapters. The base URL is read from the cache under
 * SessionStore.BASE_URL only when Retrofit is built. After that key changes, a caller must run
 * initRetrofit(true) for new requests to use it.
 */
package app.common;

import lib.cache.CacheManager;

import app.api.HttpInterceptor;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    public static RetrofitClient instance;

    public Retrofit retrofit;

    public static RetrofitClient getInstance() {
        // The first check avoids locking once the instance exists. The second check stops two
        // threads that both saw null from creating two instances.
        if(instance == null) {
            synchronized (RetrofitClient.class) {
                if(instance == null){
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    public void initRetrofit(boolean reset) {
        // Without reset, an existing instance is kept, so repeated calls don't rebuild the client.
        if(reset || retrofit == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(15L, TimeUnit.SECONDS);
            builder.readTimeout(20L, TimeUnit.SECONDS);
            builder.writeTimeout(20L, TimeUnit.SECONDS);
            builder.addInterceptor(new HttpInterceptor());
            OkHttpClient okHttpClient = builder.build();
            String baseUrl = CacheManager.get(SessionStore.BASE_URL, "");
            retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(okHttpClient)
                    .baseUrl(baseUrl).build();
        }
    }

    public Retrofit getRetrofit() {
        // Builds the instance on first use.
        initRetrofit(false);
        if(retrofit == null) {
            throw new IllegalStateException("Retrofit instance hasn't init!");
        }
        return retrofit;
    }
}
