package com.matrix.framework.network;

/**
 * The error a failed request carries: the cause's message, or a message of its own.
 */
public class NetException extends Exception {

    public NetException(String message) {
        super(message);
    }

    public NetException(Throwable cause) {
        super(cause != null ? cause.getMessage() : null, cause);
    }
}
