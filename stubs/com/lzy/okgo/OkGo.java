// Stand-in for OkGo: a small working replacement written from this app's calls
// (an OkHttp wrapper with global settings, tags, a per-URL answer cache and main-thread callbacks).
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

/**
 * 网络请求入口: 先 {@link #init(Application)}, 再用 getInstance() 的链式方法做全局设置
 */
public class OkGo {

    private static OkGo sInstance;
    /** 已发出但回调还没执行的请求, cancelTag 在这里按标签查找 */
    private static final List<Call> sActiveCalls = new ArrayList<>();

    private final Application context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 设置改变后置空, 下次请求时重建 */
    private OkHttpClient client;

    private Logger logger;
    private Level logLevel;
    private boolean logException;
    private long connectTimeout = 10000;
    private long readTimeout = 10000;
    private long writeTimeout = 10000;
    private CacheMode cacheMode = CacheMode.DEFAULT;
    private long cacheTime = -1;
    private int retryCount;
    private CookieJar cookieJar = CookieJar.NO_COOKIES;
    private SSLContext sslContext;
    private X509TrustManager trustManager;

    private OkGo(Application app) {
        context = app;
    }

    /** 初始化, 保存 Application; 再次调用会替换实例和其中的 OkHttpClient */
    public static synchronized void init(Application app) {
        sInstance = new OkGo(app);
    }

    public static synchronized OkGo getInstance() {
        if (sInstance == null) {
            // Before init this stub throws. OkGo's own getInstance always returns its singleton,
            // and only its context lookup checks that init was called.
            throw new IllegalStateException("OkGo.init(Application) has not been called");
        }
        return sInstance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public Context getContext() {
        return context;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    /** 打开调试日志: 请求行和响应码用 java.util.logging 以 level 级别输出 */
    public synchronized OkGo debug(String tag, Level level, boolean isLogException) {
        // This stub logs only the request line, the status code and the time taken. OkGo's logging
        // interceptor also prints headers and bodies.
        logger = Logger.getLogger(tag);
        logLevel = level;
        logException = isLogException;
        client = null;
        return this;
    }

    public synchronized OkGo setConnectTimeout(long ms) {
        connectTimeout = ms;
        client = null;
        return this;
    }

    public synchronized OkGo setReadTimeOut(long ms) {
        readTimeout = ms;
        client = null;
        return this;
    }

    public synchronized OkGo setWriteTimeOut(long ms) {
        writeTimeout = ms;
        client = null;
        return this;
    }

    /** 全局缓存模式, 是每个请求的默认值 */
    public OkGo setCacheMode(CacheMode mode) {
        cacheMode = mode != null ? mode : CacheMode.DEFAULT;
        return this;
    }

    /** 缓存有效时间(毫秒), -1 表示永不过期 */
    public OkGo setCacheTime(long ms) {
        cacheTime = ms;
        return this;
    }

    /** 信任给定的证书; 不传证书时使用系统默认的信任设置 */
    public synchronized OkGo setCertificates(InputStream... certificates) {
        if (certificates == null || certificates.length == 0) {
            sslContext = null;
            trustManager = null;
        } else {
            try {
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(null, null);
                for (int i = 0; i < certificates.length; i++) {
                    Certificate cert = factory.generateCertificate(certificates[i]);
                    keyStore.setCertificateEntry("cert" + i, cert);
                    certificates[i].close();
                }
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(
                        TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(keyStore);
                TrustManager[] managers = tmf.getTrustManagers();
                trustManager = (X509TrustManager) managers[0];
                sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{trustManager}, null);
            } catch (Exception e) {
                throw new IllegalArgumentException("bad certificates", e);
            }
        }
        client = null;
        return this;
    }

    /** 网络异常(IOException)时的重试次数 */
    public synchronized OkGo setRetryCount(int count) {
        retryCount = Math.max(0, count);
        client = null;
        return this;
    }

    public synchronized OkGo setCookieStore(PersistentCookieStore store) {
        cookieJar = store != null ? store : CookieJar.NO_COOKIES;
        client = null;
        return this;
    }

    /** 取消该标签下所有未完成的请求, 之后它们不再回调 */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        synchronized (sActiveCalls) {
            for (Call call : sActiveCalls) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            final int retries = retryCount;
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .cookieJar(cookieJar)
                    // 重试只由 retryCount 决定
                    .retryOnConnectionFailure(false)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // 网络异常时重试 (应用拦截器可多次调用 proceed)
                            for (int attempt = 0; ; attempt++) {
                                try {
                                    return chain.proceed(chain.request());
                                } catch (IOException e) {
                                    if (attempt >= retries || chain.call().isCanceled()) {
                                        throw e;
                                    }
                                }
                            }
                        }
                    });
            if (logger != null) {
                final Logger log = logger;
                final Level level = logLevel;
                final boolean logEx = logException;
                builder.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // 调试日志: 请求行, 响应码和耗时
                        Request request = chain.request();
                        log.log(level, "--> " + request.method() + " " + request.url());
                        long start = System.nanoTime();
                        try {
                            Response response = chain.proceed(request);
                            long ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
                            log.log(level, "<-- " + response.code() + " " + request.url() + " (" + ms + "ms)");
                            return response;
                        } catch (IOException e) {
                            if (logEx) {
                                log.log(level, "<-- HTTP FAILED " + request.url(), e);
                            }
                            throw e;
                        }
                    }
                });
            }
            if (sslContext != null) {
                builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
            }
            client = builder.build();
        }
        return client;
    }

    /** GetRequest.execute 的实现: 发出 GET, 结果(或缓存)回调到主线程 */
    public void execute(String url, Object tag, final CacheMode mode, final StringCallback callback) {
        Request request = new Request.Builder().url(url).tag(tag).get().build();
        final Call call = getOkHttpClient().newCall(request);
        final File cacheFile = cacheFile(url);
        synchronized (sActiveCalls) {
            sActiveCalls.add(call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(call, null, e);
            }

            @Override
            public void onResponse(Call c, final Response response) {
                final String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    fail(call, response, e);
                    return;
                }
                if (!response.isSuccessful()) {
                    fail(call, response, new IOException("HTTP " + response.code() + " " + response.message()));
                    return;
                }
                if (mode == CacheMode.REQUEST_FAILED_READ_CACHE) {
                    writeCache(cacheFile, body);
                }
                deliver(call, new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(body, call, response);
                    }
                });
            }

            private void fail(final Call call, final Response response, final Exception e) {
                final String cached = mode == CacheMode.REQUEST_FAILED_READ_CACHE ? readCache(cacheFile) : null;
                deliver(call, new Runnable() {
                    @Override
                    public void run() {
                        // 先报告失败; 读缓存模式下再给出缓存的结果(或缓存失败)
                        callback.onError(call, response, e);
                        if (cached != null) {
                            callback.onCacheSuccess(cached, call);
                        } else if (mode == CacheMode.REQUEST_FAILED_READ_CACHE) {
                            callback.onCacheError(call, e);
                        }
                    }
                });
            }
        });
    }

    /** 在主线程执行回调; 执行前已被取消的请求不回调 */
    private void deliver(final Call call, final Runnable runnable) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (sActiveCalls) {
                    sActiveCalls.remove(call);
                }
                if (!call.isCanceled()) {
                    runnable.run();
                }
            }
        });
    }

    /** 每个 URL 一个缓存文件, 放在应用的 cache 目录下 */
    private File cacheFile(String url) {
        // Answers are cached here as one file per URL, named by the MD5 of the URL, in the app
        // cache directory. OkGo keeps its cache in a SQLite database instead. Only
        // REQUEST_FAILED_READ_CACHE reads or writes these files.
        File dir = new File(context.getCacheDir(), "okgo");
        return new File(dir, ByteString.encodeUtf8(url).md5().hex());
    }

    /** 文件格式: 第一行是保存时间(毫秒), 其后是响应体 */
    private static void writeCache(File file, String body) {
        File parent = file.getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs()) {
            return;
        }
        File tmp = new File(parent, file.getName() + ".tmp");
        try (BufferedSink sink = Okio.buffer(Okio.sink(tmp))) {
            sink.writeUtf8(System.currentTimeMillis() + "\n").writeUtf8(body);
        } catch (IOException e) {
            tmp.delete();
            return;
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
        }
    }

    /** 读缓存; 不存在或已过期时返回 null */
    private String readCache(File file) {
        if (!file.isFile()) {
            return null;
        }
        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
            long savedAt = Long.parseLong(source.readUtf8LineStrict());
            if (cacheTime != -1 && System.currentTimeMillis() - savedAt > cacheTime) {
                return null;
            }
            return source.readUtf8();
        } catch (IOException | NumberFormatException e) {
            return null;
        }
    }
}
