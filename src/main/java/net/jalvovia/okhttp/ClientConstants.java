/*
 * Holds a shared application/octet-stream media type. fileMediaType refers to that same object,
 * and INSTANCE stays null.
 */
package net.jalvovia.okhttp;

import okhttp3.MediaType;

public abstract class ClientConstants {
    public static final ClientConstants INSTANCE = null;
    public static final MediaType octetStreamType;
    public static final MediaType fileMediaType;

    static {
        octetStreamType = MediaType.parse("application/octet-stream");
        fileMediaType = octetStreamType;
    }
}
