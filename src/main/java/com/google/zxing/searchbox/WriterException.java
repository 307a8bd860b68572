/*
 * Checked encoding failure, created empty, with a message, or wrapping a cause.
 */
package com.google.zxing.searchbox;

public final class WriterException extends Exception {
    public WriterException() {
    }

    public WriterException(String message) {
        super(message);
    }

    public WriterException(Throwable t) {
        super(t);
    }
}
