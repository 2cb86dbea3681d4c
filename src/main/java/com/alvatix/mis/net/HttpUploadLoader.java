/*
 * Lazily builds one shared Retrofit client and hands out the HttpService implementation created
 * from it. The constructor builds the OkHttpClient first, then a lenient Gson, and wires both into
 * Retrofit with an RxJava2 call adapter. As a result every HttpService method yields an
 * Observable, and JSON is parsed by that Gson. Callers get the shared instance through getInstance
 * and then call getService; release drops the reference so that the next getInstance builds a
 * fresh client.
 */
package com.alvatix.mis.net;

import com.alvatix.mis.MisApplication;
import com.alvatix.mis.util.NetUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpUploadLoader {

    /**
     * volatile is what lets the double-checked locking in getInstance publish a fully built
     * instance to other threads.
     */
    private static volatile HttpUploadLoader mLoader = null;  //单例对象
    private OkHttpClient mOkHttpClient;
    private Retrofit mRetrofit;
    private HttpService mHttpService;
    public static final String CACHE_NAME = "mis";

    private String baseUrl = null;

    /**
     * Returned by reference from getHeader, so changes made by one caller are seen by every later
     * caller.
     */
    private Map<String, String> mHeader = new HashMap<>();
    /**
     * 私有化构造函数
     */
    private HttpUploadLoader() {
        // Must run before the Retrofit builder below, which reads mOkHttpClient.
        initOkHttp();

        // setLenient lets Gson accept JSON that strict parsing rejects, such as unquoted names or
        // single-quoted strings.
        Gson gson = new GsonBuilder()
                .setLenient()// json宽松
                .create();
        baseUrl = "https://www.mis-server.example";

        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        mHttpService = mRetrofit.create(HttpService.class);
    }

    /**
     * 初始化 OkHttp 客户端：日志、请求头、超时与重试
     */
    private void initOkHttp() {
        if (mOkHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            // BODY level logs the headers and full body of every request and response.
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(httpLoggingInterceptor);
            // Registered as a network interceptor, so it runs after the logger, an application
            // interceptor; the logged request does not yet show these headers.
            builder.addNetworkInterceptor(new AcceptHeaderInterceptor());
            // No cache is set, so responses are neither stored nor served from a cache.
            builder.cache(null);
            builder.connectTimeout(15000, TimeUnit.MILLISECONDS);
            builder.readTimeout(15000, TimeUnit.MILLISECONDS);
            builder.writeTimeout(15000, TimeUnit.MILLISECONDS);
            builder.retryOnConnectionFailure(true); // 失败重发
            mOkHttpClient = builder.build();
        }
    }

    private class CacheInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (!NetUtil.isNetworkConnected(MisApplication.getApplication())) {
                request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
            }

            Response response = chain.proceed(request);
            if (NetUtil.isNetworkConnected(MisApplication.getApplication())) {
                int maxAge = 0;
                // 有网络时, 不缓存, 最大保存时长为0
                response.newBuilder()
                        .removeHeader("mis")
                        .header("Cache-Control", "public, max-age=" + maxAge)
                        .build();
            } else {
                // 无网络时，设置超时为1周
                int maxStale = 60 * 60 * 24 * 7;
                response.newBuilder()
                        .removeHeader("mis")
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .build();
            }
            return response;
        }
    }

    private class AcceptHeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();

            // header replaces any existing Accept-Encoding value, while addHeader appends an
            // Accept value next to any already present.
            Request request = originalRequest.newBuilder()
                    .header("Accept-Encoding", "gzip")
                    .addHeader("Accept", "application/json")
                    .method(originalRequest.method(), originalRequest.body())
                    .build();
            return chain.proceed(request);
        }
    }


    /**
     * 单例模式
     */
    public static HttpUploadLoader getInstance() {
        // The outer null check skips locking once the instance exists; the inner one, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (mLoader == null) {
            synchronized (HttpUploadLoader.class) {
                if (mLoader == null) {
                    mLoader = new HttpUploadLoader();
                }
            }
        }
        return mLoader;
    }

    public HttpService getService() {
        return mHttpService;
    }

    public Map<String, String> getHeader() {
        return mHeader;
    }

    /**
     * Clears only the static reference: services already handed out keep working, and the next
     * getInstance builds a new client.
     */
    public static void release() {
        mLoader = null;
    }

}
