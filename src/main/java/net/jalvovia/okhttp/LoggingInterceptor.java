/*
 * Application interceptor that records each exchange. It copies the request body to text, times
 * chain.proceed, reads the buffered response body without using it up, and posts one RequestInfo
 * to RequestEventBus. If proceed throws, nothing is posted here and the exception reaches the
 * caller, whose own catch reports it.
 */
package net.jalvovia.okhttp;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okio.Buffer;
import okio.BufferedSource;

import net.jalvovia.event.RequestEventBus;

public final class LoggingInterceptor implements Interceptor {
    public final Charset charset = StandardCharsets.UTF_8;

    @Override
    @NotNull
    public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String string;
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            // Writing the body into a separate buffer gives its text for the record. The same body
            // is written again when the request is actually sent.
            Buffer requestBuffer = new Buffer();
            requestBody.writeTo(requestBuffer);
            Charset charset1 = this.charset;
            MediaType contentTypeLocal = requestBody.contentType();
            if (contentTypeLocal != null) {
                // A charset named in Content-Type wins, otherwise UTF-8.
                charset1 = contentTypeLocal.charset(this.charset);
            }

            string = requestBuffer.readString(charset1);
        } else {
            string = null;
        }

        long startTime = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime);
        ResponseBody responseBody = response.body();
        String responseString;
        if (responseBody != null) {
            BufferedSource source = responseBody.source();
            // The whole body is buffered, then read from a clone, so the caller can still read it.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.getBuffer();
            MediaType contentType = responseBody.contentType();
            Charset defCharset;
            if (contentType != null) {
                defCharset = contentType.charset(this.charset);
            } else {
                defCharset = this.charset;
            }

            // A byte-order mark, if present, picks the charset over the Content-Type one. It is
            // consumed from the source, so later readers see the body without it.
            Charset charset2 = Util.readBomAsCharset(source, defCharset);
            try {
                responseString = buffer.clone().readString(charset2);
            } catch (Exception e) {
                responseString = null;
            }
        } else {
            responseString = null;
        }

        int httpCode = response.code();
        // requestTime is the wall-clock time in milliseconds when the response arrived, while
        // tookMs comes from the monotonic nanoTime clock.
        long endTime = System.currentTimeMillis();
        // The "whaler" response header goes into key; it is the same header NetResult decodes
        // with.
        RequestEventBus.INSTANCE.dispatchRequestInfo(
                new RequestInfo(
                        request.url().toString(),
                        response.isSuccessful(),
                        request.method(),
                        request.headers().toString(),
                        tookMs,
                        response.header("whaler", null),
                        endTime,
                        string,
                        httpCode,
                        responseString,
                        null));
        return response;
    }
}
