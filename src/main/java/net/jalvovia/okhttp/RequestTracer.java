package net.jalvovia.okhttp;

import android.util.Log;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import net.jalvovia.client.NetResult;

import okhttp3.Response;

/**
 * Logs an outgoing JSON request and turns its response into a NetResult the way get and postForm
 * do: a non-2xx response still carries its decoded body plus an error naming the response.
 */
public final class RequestTracer {
    public static final RequestTracer INSTANCE = new RequestTracer();

    private RequestTracer() {
    }

    public void logRequest(@NotNull String url, @Nullable HashMap<String, String> headers, @NotNull String contentType, @NotNull String body) {
        Log.d("HttpClient", "POST " + url + " (" + contentType + ", " + body.length() + " chars)");
    }

    @NotNull
    public NetResult parseResponse(@NotNull Response response, boolean unused) {
        return !response.isSuccessful() ? new NetResult("Unexpected code '" + response + '\'', response)
                : new NetResult(response, null, 0, 6);
    }
}
