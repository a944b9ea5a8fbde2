/*
 * Blocking HTTP client built on one OkHttpClient whose timeouts, TLS setup and interceptors are
 * fixed in the constructor. get, postJson and postForm each build a Request, copy the caller's
 * headers onto it, execute it on the calling thread and wrap the outcome in a NetResult. Exchanges
 * that come back with a response are reported to RequestEventBus by LoggingInterceptor. When a
 * call throws instead, the method itself posts a failed RequestInfo with HTTP code -1 and the
 * elapsed milliseconds, then returns a NetResult holding the exception.
 */
package net.jalvovia.okhttp;

import android.text.TextUtils;

import com.matrix.framework.DarkmagicApplication;
import com.matrix.framework.network.NetException;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import net.jalvovia.client.NetClientBase;
import net.jalvovia.client.NetResult;
import net.jalvovia.event.RequestEventBus;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;

public class HttpClient extends NetClientBase {

    /**
     * Built once in the constructor; changing the timeout fields afterwards does not affect it.
     */
    public OkHttpClient client;
    public long readTimeout = 10L;
    public long writeTimeout = 10L;
    public long connectTimeout = 10L;

    /**
     * Each set bit of pad forces one flag to false: 1 for ssl, 2 for verify, 4 for retry, 8 for
     * log. For example, pad 10 turns off verify and log.
     */
    public HttpClient(boolean ssl, boolean verify, boolean retry, boolean log, int pad) {

        if ((pad & 1) != 0) {
            ssl = false;
        }
        if ((pad & 2) != 0) {
            verify = false;
        }
        if ((pad & 4) != 0) {
            retry = false;
        }
        if ((pad & 8) != 0) {
            log = false;
        }

        boolean _ssl = shouldTrustAll(ssl, verify);
        // Without retry the timeouts are read 10 s, write 10 s and connect 20 s; with retry all
        // three become 35 s.
        connectTimeout = 20L;
        if (retry) {
            readTimeout = 35L;
            writeTimeout = 35L;
            connectTimeout = 35L;
        }
        OkHttpClient.Builder builder = (new OkHttpClient.Builder());
        builder.connectTimeout(connectTimeout, TimeUnit.SECONDS);
        builder.readTimeout(readTimeout, TimeUnit.SECONDS);
        builder.writeTimeout(writeTimeout, TimeUnit.SECONDS);
        if (_ssl) {
            // 配置证书校验
            X509TrustManager trustManager = platformTrustManager();
            // A null trust manager skips the custom socket factory entirely.
            if (trustManager != null) {
                try {
                    SSLContext sslContext = SSLContext.getInstance("TLS");
                    sslContext.init(null, new TrustManager[]{trustManager}, null);
                    builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
                } catch (GeneralSecurityException e) {
                    // keep the client's default TLS settings
                }
            }
        }
        // Registered as a network interceptor, so it acts on each request as actually sent,
        // including follow-ups such as redirects.
        if (log) {
            ConnectionCloseInterceptor loggingInterceptor = new ConnectionCloseInterceptor();
            builder.networkInterceptors().add(loggingInterceptor);
        }
        // Added as an application interceptor on every client, so completed calls are reported
        // whatever the log flag is.
        builder.addInterceptor(new LoggingInterceptor());

        client = new OkHttpClient(builder);
    }

    /**
     * Custom TLS setup happens only when both flags are true.
     */
    public boolean shouldTrustAll(boolean sslFactory, boolean verify) {
        return sslFactory && verify;
    }

    /**
     * Returns the first X509TrustManager from the default TrustManagerFactory initialised with the
     * platform's default key store. It returns null if none exists or setup fails.
     */
    @Nullable
    static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            return null;
        }
        return null;
    }

    /**
     * Each map entry sets one header. A null map sends only OkHttp's own headers.
     */
    @NotNull
    public NetResult get(@NotNull String url, @Nullable HashMap<String, String> headers) {
        NetResult result;
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }

        DarkmagicApplication.getInstance();
        long startTime = System.nanoTime();
        try {
            // execute blocks the calling thread. Exceptions from the call, and from decoding in
            // the NetResult constructor, both land in the catch below.
            Response response = client.newCall(builder.build()).execute();
            // A non-2xx response still gets a decoded body but also carries an 'Unexpected code'
            // error, so the result's isSuccessful is false and callers can read both.
            result = !response.isSuccessful() ? new NetResult("Unexpected code '" + response + '\'', response) :
                    new NetResult(response, null, 0, 6);
        } catch (Exception e) {
            // Only the thrown case is posted here; a response that came back was already posted by
            // LoggingInterceptor.
            RequestEventBus.INSTANCE.dispatchRequestInfo(new RequestInfo(url, false, "Get",
                    headers != null ? headers.toString() : null, TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime), null, null, null, -1, null, e));
            result = new NetResult(new NetException(e));
        }

        return result;
    }

    @NotNull
    public NetResult postJson(@NotNull String url, @Nullable HashMap<String, String> headers, @NotNull String params) {
        // Null or empty params return an error result without any network call.
        if (TextUtils.isEmpty(params)) {
            return new NetResult(new NetException("'params' is invalid"));
        } else {
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }

            MediaType contentType = MediaType.parse("application/json; charset=utf-8");
            Charset defCharset = StandardCharsets.UTF_8;
            // Because the literal names utf-8, charset(null) returns UTF-8 and the else branch
            // runs.
            if (contentType != null) {
                Charset charset = contentType.charset(null);
                if (charset == null) {
                    contentType = MediaType.parse(contentType + "; charset=utf-8");
                } else {
                    defCharset = charset;
                }
            }

            byte[] bytes = params.getBytes(defCharset);
            int length = bytes.length;
            // Offset 0 with the array's full length always passes this check.
            Util.checkOffsetAndCount(bytes.length, 0, length);
            builder.post(RequestBody.create(bytes, contentType, 0, length));
            // RequestTracer is handed the request details before execution and builds the
            // NetResult from the response, unlike get and postForm, which build it inline.
            RequestTracer.INSTANCE.logRequest(url, headers, "application/json; charset=utf-8", params);
            long startTime = System.nanoTime();
            try {
                return RequestTracer.INSTANCE.parseResponse(client.newCall(builder.build()).execute(), false);
            } catch (Exception e) {
                RequestEventBus.INSTANCE.dispatchRequestInfo(
                        new RequestInfo(url, false, "Post",
                                headers != null ? headers.toString() : null
                                , TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime),
                                null, null, null, -1, null, e));
                return new NetResult(new NetException(e));
            }
        }
    }

    @NotNull
    public NetResult postForm(@NotNull String url, @Nullable HashMap<String, String> headers, @NotNull HashMap<String, String> params) {
        NetResult res;
        // An empty map returns an error result without sending anything.
        if (params.isEmpty()) {
            return new NetResult(new NetException("'params' is invalid"));
        } else {
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }

            ArrayList<String> encodedNames = new ArrayList<>();
            ArrayList<String> encodedValues = new ArrayList<>();
            // Names and values are percent-encoded with the same encode set and flags that
            // FormBody.Builder.add uses. Pairs follow HashMap iteration order, not insertion
            // order.
            for (Map.Entry<String, String> it : params.entrySet()) {
                String name = it.getKey();
                String value = it.getValue();
                HttpUrl.Companion urlCompanion = HttpUrl.Companion;
                encodedNames.add(urlCompanion.canonicalize$okhttp(name, 0, name.length(), " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null));
                encodedValues.add(urlCompanion.canonicalize$okhttp(value, 0, value.length(), " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null));
            }

            RequestBody body = new FormBody(encodedNames, encodedValues);
            builder.post(body);
            DarkmagicApplication.getInstance();
            long startTime = System.nanoTime();
            try {
                Request post = builder.build();
                Response response = client.newCall(post).execute();
                // Same result rules as get: a non-2xx reply gives a decoded body plus an error.
                res = !response.isSuccessful() ? new NetResult("Unexpected code '" + response + '\'', response) : new NetResult(response, null, 0, 6);
            } catch (Exception e) {
                RequestEventBus.INSTANCE.dispatchRequestInfo(
                        new RequestInfo(
                                url, false, "Post",
                                headers != null ? headers.toString() : null,
                                TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime), null, null, null, -1, null, e
                        ));
                res = new NetResult(new NetException(e));
            }

            return res;
        }
    }

    /**
     * A GET under the name some callers use.
     */
    @NotNull
    public NetResult request(@NotNull String url, @Nullable HashMap<String, String> headers) {
        return get(url, headers);
    }
}
