/*
 * Holds one Kotlin callback that takes a Long and a list of ScanItem, so it can be passed to a
 * scanner as a single object.
 */
package app.clean.scan2;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import java.util.ArrayList;
import tools.nownetmobi.proxy.free.tools.clean.ScanItem;

public final class CleanCallbackHolder {
    public final Function2<Long, ArrayList<ScanItem>, Unit> callback;

    public CleanCallbackHolder(Function2<Long, ArrayList<ScanItem>, Unit> callback) {
        this.callback = callback;
    }
}
