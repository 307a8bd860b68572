/*
 * Abstract base for read failures whose fillInStackTrace returns null, so no trace is captured.
 */
package com.google.zxing.searchbox;

public abstract class ReaderException extends Exception {
    ReaderException() {
    }

    @Override
    public final Throwable fillInStackTrace() {
        return null;
    }
}
