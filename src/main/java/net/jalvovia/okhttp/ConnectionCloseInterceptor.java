/*
 * Rebuilds each outgoing request with a "Connection: close" header appended and passes it down the
 * chain, so the connection is not kept alive after the exchange. URL, method, body and tags are
 * copied unchanged. HttpClient installs it as a network interceptor only when its log flag is
 * true.
 */
package net.jalvovia.okhttp;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class ConnectionCloseInterceptor implements Interceptor {
    @Override
    @NotNull
    public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url;
        String method;
        RequestBody body;
        Map<Class<?>, Object> tags;
        url = request.url();
        method = request.method();
        body = request.body();
        // Tags are copied into a fresh map so the new request does not share the original's map.
        if (request.getTags$okhttp().isEmpty()) {
            tags = new LinkedHashMap<>();
        } else {
            tags = new LinkedHashMap<>(request.getTags$okhttp());
        }

        Headers.Builder headers = request.headers().newBuilder();
        // add appends rather than replaces, so an existing Connection header stays alongside this
        // one.
        headers.add("Connection", "close");
        if (url == null) {
            throw new IllegalStateException(("url == null").toString());
        } else {
            Headers newHeaders = headers.build();
            Map<Class<?>, Object> immutableTags;
            if (tags.isEmpty()) {
                immutableTags = MapsKt.emptyMap();
            } else {
                immutableTags = Collections.unmodifiableMap(new LinkedHashMap<>(tags));
            }

            return chain.proceed(new Request(url, method, newHeaders, body, immutableTags));
        }
    }
}
