/*
 * Receiver of RequestInfo records, identified by a name.
 */
package net.jalvovia.event;

import net.jalvovia.okhttp.RequestInfo;

public interface RequestListener {
    boolean handleResult(RequestInfo requestInfo);

    String name();
}
