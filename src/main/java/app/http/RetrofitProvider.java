/*
 * Builds and keeps two shared Retrofit instances for one base URL, both returning RxJava types:
 * one converts bodies with Gson and one hands them back as plain strings. The static fields stay
 * null until an init overload has run, so callers read them only after init. Each instance is
 * built from createBuilder, which attaches an OkHttp cache when one is given.
 */
package app.http;

import okhttp3.OkHttpClient;
import okhttp3.Cache;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitProvider {
    /** 封装统一配置的Retrofit+Gson **/
    public static Retrofit gsonRetrofit;
    /** 封装统一配置的Retrofit **/
    public static Retrofit scalarsRetrofit;

    /** 封装初始化，无缓存 **/
    public static final synchronized void init(String baseUrl){
        // A null cache makes createBuilder build its client without a cache.
        initGson(null, baseUrl);
        initScalars(null, baseUrl);
    }

    /** 封装初始化，添加缓存 **/
    public static final synchronized void init(Cache cache, String baseUrl){
        initGson(cache, baseUrl);
        initScalars(cache, baseUrl);
    }

    /**
     * 初始化 Retrofit + Rxjava + Gson
     * @param cache 当cache不为null时使用缓存
     */
    public static final void initGson(Cache cache, String baseUrl) {
        // Only the first call that finds the field null takes effect; a later init with another
        // baseUrl or cache leaves the existing instance unchanged.
        if (gsonRetrofit == null) {
            gsonRetrofit = createBuilder(cache, baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
    }

    /**
     * 初始化 Retrofit + Rxjava + String
     * @param cache 当cache不为null时使用缓存
     */
    public static final void initScalars(Cache cache, String baseUrl) {
        // Same first-call-wins rule as initGson, so the two instances can differ if they were set
        // up by separate calls with different arguments.
        if (scalarsRetrofit == null) {
            scalarsRetrofit = createBuilder(cache, baseUrl)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build();
        }
    }

    private static Retrofit.Builder createBuilder(Cache cache, String baseUrl) {
        // Every call creates a new OkHttpClient, so the two Retrofit instances never share a
        // client. A null cache skips cache(cache).
        return (cache != null) ? new Retrofit.Builder().
                baseUrl(baseUrl).
                client(new OkHttpClient().newBuilder().cache(cache).build()).
                addCallAdapterFactory(RxJavaCallAdapterFactory.create()) :

                new Retrofit.Builder().
                baseUrl(baseUrl).
                client(new OkHttpClient().newBuilder().build()).
                addCallAdapterFactory(RxJavaCallAdapterFactory.create());
    }
}
