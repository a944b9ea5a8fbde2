/*
 * Immutable record of one HTTP exchange as posted to RequestEventBus. It holds the URL, outcome,
 * method, request headers and body, timing, the response key header, status code, response body
 * and any exception. Failed calls from HttpClient fill only url, method, headers, tookMs, a code
 * of -1 and the error. equals and hashCode cover all eleven fields, so two records match only when
 * every field does.
 */
package net.jalvovia.okhttp;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RequestInfo {

    @Nullable
    public final String url;
    public final boolean success;
    @Nullable
    public final String method;
    @Nullable
    public final String requestHeaders;
    /**
     * Elapsed milliseconds around the exchange, measured with System.nanoTime.
     */
    public final long tookMs;
    /**
     * Value of the "whaler" response header when set by LoggingInterceptor; null on HttpClient's
     * failure path.
     */
    @Nullable
    public final String key;
    /**
     * Wall-clock milliseconds when the response arrived, or null when no response came back.
     */
    @Nullable
    public final Long requestTime;
    @Nullable
    public final String requestBody;
    /**
     * Boxed so it can be null; HttpClient's failure path uses -1 rather than null.
     */
    @Nullable
    public final Integer httpCode;
    @Nullable
    public final String responseBody;
    @Nullable
    public final Exception error;

    public RequestInfo(@Nullable String url, boolean success, @Nullable String method,
                       @Nullable String requestHeaders, long tookMs, @Nullable String key,
                       @Nullable Long requestTime, @Nullable String requestBody, @Nullable Integer httpCode,
                       @Nullable String responseBody, @Nullable Exception error) {
        this.url = url;
        this.success = success;
        this.method = method;
        this.requestHeaders = requestHeaders;
        this.tookMs = tookMs;
        this.key = key;
        this.requestTime = requestTime;
        this.requestBody = requestBody;
        this.httpCode = httpCode;
        this.responseBody = responseBody;
        this.error = error;
    }

    @NotNull
    @Override
    public String toString() {
        return "OkHttpRequest(httpUrl=" + this.url + ", isSuccess=" + this.success + ", method=" + this.method + ", reqHeader=" + this.requestHeaders + ", tookMs=" + this.tookMs + ", key=" + this.key + ", reqTime=" + this.requestTime + ", reqBody=" + this.requestBody + ", httpCode=" + this.httpCode + ", respBody=" + this.responseBody + ", error=" + this.error + ")";
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // The same reference is equal at once. Otherwise the other object must be a RequestInfo
        // whose fields all match, with null equal to null.
        if (this != other) {
            if (other instanceof RequestInfo) {
                RequestInfo info = (RequestInfo) other;
                if (Objects.equals(this.url, info.url) && this.success == info.success && Objects.equals(this.method, info.method) && Objects.equals(this.requestHeaders, info.requestHeaders) && this.tookMs == info.tookMs && Objects.equals(this.key, info.key) && Objects.equals(this.requestTime, info.requestTime) && Objects.equals(this.requestBody, info.requestBody) && Objects.equals(this.httpCode, info.httpCode) && Objects.equals(this.responseBody, info.responseBody) && Objects.equals(this.error, info.error))
                    return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds each field in declaration order with multiplier 31, counting null as 0 and success
        // as 1 or 0. tookMs is folded as its high 32 bits XOR its low 32 bits. So a record with
        // every nullable field null, success false and tookMs 0 hashes to 0.
        String url = this.url;
        int uI = (url != null ? url.hashCode() : 0) * 31;
        int isSuccess = this.success ? 1 : (this.success ? 1 : 0);
        int recHead = uI + isSuccess;
        String method = this.method;
        int methodI = (recHead * 31 + (method != null ? method.hashCode() : 0)) * 31;
        String headers = this.requestHeaders;
        int reqHeader = (methodI + (headers != null ? headers.hashCode() : 0)) * 31;
        long tookMs = this.tookMs;
        tookMs = tookMs ^ tookMs >>> 32;
        int time = (int) tookMs;
        String key = this.key;
        int reqTime = ((reqHeader + time) * 31 + (key != null ? key.hashCode() : 0)) * 31;
        Long requestTime = this.requestTime;
        int reqBodyI = (reqTime + (requestTime != null ? requestTime.hashCode() : 0)) * 31;
        String reqBody = this.requestBody;
        int req = (reqBodyI + (reqBody != null ? reqBody.hashCode() : 0)) * 31;
        Integer httpCode = this.httpCode;
        int httpCodeI = (req + (httpCode != null ? httpCode.hashCode() : 0)) * 31;
        String respBody = this.responseBody;
        int respI = (httpCodeI + (respBody != null ? respBody.hashCode() : 0)) * 31;
        Exception exception = this.error;
        return respI + (exception != null ? exception.hashCode() : 0);
    }
}
