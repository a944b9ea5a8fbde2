/*
 * Holds one ping target: the address to probe, an optional object carried along with it, an
 * accessibility flag and a delay in milliseconds. Delay 99999 is the unmeasured default that
 * hasDelay tests for, and ping tasks overwrite delay in place.
 */
package app.connect.speedtest;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PingEntity {
    @Nullable
    public final Object additional;
    @NotNull
    public final String address;
    public int delay;
    public boolean isAccessible;

    /**
     * Mask bit 1 drops obj, bit 4 forces isAccessible false and bit 8 forces delay 99999; address
     * has no default. With mask 12, the arguments (obj, ip, true, 5) still give isAccessible false
     * and delay 99999.
     */
    public PingEntity(Object obj, String str, boolean z, int i, int i2) {
        // bits of i2 select the default value of the matching argument
        obj = (i2 & 1) != 0 ? null : obj;
        z = (i2 & 4) != 0 ? false : z;
        i = (i2 & 8) != 0 ? 99999 : i;
        // A null address fails here before any field is set.
        if (str == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "address");
            throw null;
        }
        this.additional = obj;
        this.address = str;
        this.isAccessible = z;
        this.delay = i;
    }

    /**
     * The Kotlin form: PingEntity(additional = null, address, isAccessible = false, delay = 99999).
     */
    public PingEntity(String address) {
        this(null, address, false, 99999, 0);
    }

    /**
     * The ping program's average round trip, kept as the delay.
     */
    public int getAvg() {
        return this.delay;
    }

    public void setAvg(int avg) {
        this.delay = avg;
    }

    /**
     * True once a ping has replaced the 99999 default; a measured delay of exactly 99999 would
     * still read as unmeasured.
     */
    public final boolean hasDelay() {
        return this.delay != 99999;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this != obj) {
            if (obj instanceof PingEntity) {
                PingEntity pingEntity = (PingEntity) obj;
                if (kotlin.jvm.internal.Intrinsics.areEqual(this.additional, pingEntity.additional) && kotlin.jvm.internal.Intrinsics.areEqual(this.address, pingEntity.address) && this.isAccessible == pingEntity.isAccessible && this.delay == pingEntity.delay) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Object obj = this.additional;
        int i = 0;
        int hashCode = (obj != null ? obj.hashCode() : 0) * 31;
        String str = this.address;
        if (str != null) {
            i = str.hashCode();
        }
        int i2 = (hashCode + i) * 31;
        boolean z = this.isAccessible;
        return ((i2 + (z ? 1 : 0)) * 31) + this.delay;
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PingEntity(additional=");
        sb.append(this.additional);
        sb.append(", address=");
        sb.append(this.address);
        sb.append(", isAccessible=");
        sb.append(this.isAccessible);
        sb.append(", delay=");
        sb.append(this.delay);
        sb.append(")");
        return sb.toString();
    }
}
