/*
 * HttpClient subclass used as one shared default instance, also reachable as httpClient, client
 * and getHttpClient. shouldTrustAll returns the caller's z2 when z is true. Otherwise it returns
 * whether the stored last-avb-date text is an IP address according to ApiRepository.
 */
package app.upload;

import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;

import app.config.MainConfig;
import net.jalvovia.okhttp.HttpClient;
import app.state.EmptyState;
import app.state.ValueState;
import app.state.ViewState;

public final class ProxyState extends HttpClient {
    public static final EmptyHolder Companion = new EmptyHolder(null);
    @NotNull
    public static ProxyState defaultState = new ProxyState(false, false, false, 7);

    public ProxyState(boolean z, boolean z2, boolean z3, int i) {
        // Mask bits 1, 2 and 4 replace z, z2 and z3 with false. defaultState passes 7, so all
        // three flags are false.
        this((i & 1) != 0 ? false : z, (i & 2) != 0 ? false : z2, (i & 4) != 0 ? false : z3);
    }

    @Override
    public boolean shouldTrustAll(boolean z, boolean z2) {
        ViewState state;
        // For example, (true, false) returns false without reading config, while z false ignores
        // z2.
        if (z) {
            Boolean boxed = z2;
            state = new ValueState<>(boxed);
        } else {
            state = EmptyState.instance;
        }
        if (state instanceof EmptyState) {
            return Boolean.valueOf(ApiRepository.instance.isIpAddress(MainConfig.Companion.getInstance().getLastAvbDate())).booleanValue();
        } else if (state instanceof ValueState) {
            return ((Boolean) ((ValueState) state).value).booleanValue();
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    public ProxyState(boolean z, boolean z2, boolean z3) {
        super(z, z2, z3, false, 8);
    }

    /**
     * The shared client, under the names the callers use.
     */
    @NotNull
    public static ProxyState httpClient = defaultState;
    @NotNull
    public static ProxyState client = defaultState;

    @NotNull
    public static ProxyState getHttpClient() {
        return defaultState;
    }
}
