/*
 * Pairs a PingEntity with an optional input stream and a type string. type is checked before
 * pingEntity, and a null in either throws before any field is set, while stream may be null.
 */
package app.ping;

import java.io.InputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.connect.speedtest.PingEntity;

public final class PingPayload {
    @Nullable
    public final InputStream stream;
    @NotNull
    public final String type;
    public final PingEntity pingEntity;

    public PingPayload(@Nullable InputStream inputStream, @NotNull String str, @NotNull PingEntity pingEntity2) {
        if (str == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "type");
            throw null;
        } else if (pingEntity2 != null) {
            this.stream = inputStream;
            this.type = str;
            this.pingEntity = pingEntity2;
        } else {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "pingEntity");
            throw null;
        }
    }
}
