/*
 * Wraps the outcome of one HTTP call: an OkHttp response, an error, or both. The constructors that
 * take a response run decodeBody right away. decodeBody reads the body once and closes it. When a
 * keyed header is present, it Base64-decodes the text and XORs it with part of that header's value
 * before storing it in body. The accessors answer from the stored response and error, and fall
 * back to -1, false or null when no response is held.
 */
package net.jalvovia.client;

import android.util.Base64;

import com.matrix.framework.network.NetException;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okio.BufferedSource;

public class NetResult {
    public Response response;
    @Nullable
    public NetException error;
    @Nullable
    public String body;

    /**
     * Bit 2 of pad replaces keyName with "whaler" and bit 4 replaces keySize with 6. The callers
     * shown pass null, 0, 6, so both bits are set and the body is decoded with header "whaler" and
     * prefix length 6.
     */
    public NetResult(Response response, String keyName, int keySize, int pad) {
        if ((pad & 2) != 0) {
            keyName = "whaler";
        }
        if ((4 & pad) != 0) {
            keySize = 6;
        }
        this.response = response;
        decodeBody(keyName, keySize);
    }

    /**
     * Keeps both the error and the response, so a non-2xx reply still has its body decoded with
     * the same header and prefix as the 2xx path.
     */
    public NetResult(@NotNull String msg, @NotNull Response response) {
        this.error = new NetException(msg);
        this.response = response;
        decodeBody("whaler", 6);
    }

    public NetResult(@NotNull String msg) {
        this.error = new NetException(msg);
    }

    public NetResult(@NotNull Exception e) {
        this.error = new NetException(e);
    }

    public final boolean isSuccessful() {
        Response r = this.response;
        return r != null ? r.isSuccessful() : false;
    }

    public final int getHttpCode() {
        Response r = this.response;
        return r != null ? r.code() : -1;
    }

    /**
     * A held response's message is returned before the error's, so the 'Unexpected code' text set
     * alongside a response only shows through error itself.
     */
    @Nullable
    public final String getErrorMessage() {
        Response r = this.response;
        if (r != null && r.message() != null) {
            return r.message();
        } else {
            Exception e = this.error;
            return e != null ? e.getMessage() : null;
        }
    }

    /**
     * Copies the response headers into a new map. A name that repeats keeps its last value, and a
     * missing response or any exception gives null.
     */
    @Nullable
    public final HashMap<String, String> getHeaders() {
        try {
            Response r = this.response;
            if (r != null) {
                Headers hds = r.headers();
                if (hds != null) {
                    HashMap<String, String> hs = new HashMap<>(hds.size());
                    int max = hds.size() - 1;
                    if (0 <= max) {
                        int i = 0;
                        do {
                            int index = i++;
                            hs.put(hds.name(index), hds.value(index));
                        } while (i <= max);
                    }

                    return hs;
                }
            }

            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reading consumes and closes the response body, so a second call finds the source closed,
     * catches the failure and leaves body null. With a header value of 10 characters and limit 6,
     * the last 4 characters form the key and decoded byte i is XOR-ed with key byte i % 4. A
     * missing header, or one no longer than limit, keeps the raw text.
     */
    public final void decodeBody(String auth, int limit) {
        String text;
        try {
            Response r = this.response;
            ResponseBody responseBody = r != null ? r.body() : null;
            if (responseBody != null) {
                BufferedSource source = responseBody.source();
                String content;
                try {
                    MediaType contentType = responseBody.contentType();
                    Charset charset;
                    // A charset named in Content-Type is used when given, otherwise UTF-8; a
                    // byte-order mark in the body overrides either.
                    if (contentType == null || (charset = contentType.charset(StandardCharsets.UTF_8)) == null) {
                        charset = StandardCharsets.UTF_8;
                    }
                    content = source.readString(Util.readBomAsCharset(source, charset));
                } catch (Throwable throwable) {
                    // close the source, keeping the original failure
                    kotlin.io.CloseableKt.closeFinally(source, throwable);
                    throw throwable;
                }
                kotlin.io.CloseableKt.closeFinally(source, null);
                text = content;
            } else {
                text = null;
            }
        } catch (Exception e) {
            text = null;
        }

        Response r = this.response;
        String key = r != null ? r.header(auth, null) : null;
        // the body is Base64 text XOR-ed with the header value after its first 'limit' characters
        if (key != null && key.length() > limit && text != null) {
            String keyPart = key.substring(limit);
            // Flag 2 is Base64.NO_WRAP. This step sits outside the try, so malformed Base64 throws
            // out of decodeBody and out of the constructor that called it.
            byte[] src = Base64.decode(text.getBytes(StandardCharsets.UTF_8), 2);
            Charset charset = StandardCharsets.UTF_8;
            byte[] keyBytes = keyPart.getBytes(charset);
            byte[] unit = new byte[src.length];
            for (int i = 0; i < src.length; i++) {
                // The check key.length() > limit guarantees keyBytes is non-empty, so the modulo
                // never divides by zero.
                unit[i] = (byte) (keyBytes[i % keyBytes.length] ^ src[i]);
            }
            text = new String(unit, charset);
        }

        this.body = text;
    }

    @Nullable
    public final String getBody() {
        return this.body;
    }

    /**
     * These three methods are aliases of getHttpCode, getErrorMessage and getHeaders.
     */
    public final int getCode() {
        return getHttpCode();
    }

    @Nullable
    public final String errorMessage() {
        return getErrorMessage();
    }

    @Nullable
    public final HashMap<String, String> headers() {
        return getHeaders();
    }
}
