/*
 * Launches a ping round for a list of entities on GlobalScope and returns without waiting.
 * testMode picks the path: PingCoroutine when true, otherwise PingWorker with a fresh PingTracker
 * and a PingCounter sized to the list. getPingType reports the matching method name.
 */
package app.ping;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.GlobalScope;

import app.config.MainConfig;

public final class PingDispatcher {
    public static final PingDispatcher INSTANCE = new PingDispatcher();
    public static long lastStartTime;
    /**
     * Read once, when the class loads, from "test_mtd" with default true, so later setting changes
     * do not reach this field.
     */
    public static final boolean testMode = MainConfig.Companion.getInstance().getBoolean("test_mtd", true);

    /**
     * Mask bits 2, 4 and 8 default i and i2 to 1 and lVar to null. With mask 8, as PingController
     * passes it, only lVar is defaulted.
     */
    public static void runPing(PingDispatcher pingDispatcher, List list, int i, int i2, Function1 lVar, Function1 lVar2, int i3) {
        // bits of i3 select the default value of the matching argument
        if ((i3 & 2) != 0) {
            i = 1;
        }
        if ((i3 & 4) != 0) {
            i2 = 1;
        }
        if ((i3 & 8) != 0) {
            lVar = null;
        }
        lastStartTime = System.currentTimeMillis();
        if (testMode) {
            BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PingCoroutine(i, i2, lVar, list, lVar2, null));
            return;
        }
        System.currentTimeMillis();
        ArrayList arrayList = new ArrayList();
        int size = list.size();
        AtomicInteger atomicInteger = new AtomicInteger(0);
        AtomicInteger atomicInteger2 = new AtomicInteger(0);
        PingTracker pingTracker = new PingTracker();
        PingCounter pingCounter = new PingCounter(lVar, atomicInteger, size, atomicInteger2);
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PingWorker(list, arrayList, i, i2, pingCounter, pingTracker, lVar2, null));
    }

    @NotNull
    public static String getPingType() {
        return testMode ? "icmp" : "tcpping";
    }
}
