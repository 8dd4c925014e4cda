package app.common;

import c.i.a.g_2;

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
        if(reset || retrofit == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.a(15L, TimeUnit.SECONDS);
            builder.b(20L, TimeUnit.SECONDS);
            builder.c(20L, TimeUnit.SECONDS);
            HttpInterceptor httpInterceptor = new HttpInterceptor();
            builder.a(httpInterceptor);
            OkHttpClient okHttpClient = new OkHttpClient(builder);
            String baseUrl = g_2.a(SessionStore.BASE_URL, "");
            retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(okHttpClient)
                    .baseUrl(baseUrl).build();
        }
    }

    public Retrofit getRetrofit() {
        initRetrofit(false);
        if(retrofit == null) {
            throw new IllegalStateException("Retrofit instance hasn't init!");
        }
        return retrofit;
    }
}
