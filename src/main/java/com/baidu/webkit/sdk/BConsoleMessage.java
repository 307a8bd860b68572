/*
 * Abstract read-only view of one console message: its text, source id, line number and a five-step
 * severity level.
 */
package com.baidu.webkit.sdk;

public abstract class BConsoleMessage {

    public enum BMessageLevel {
        TIP, LOG, WARNING, ERROR, DEBUG;


        private BMessageLevel() {
        }
    }

    public BConsoleMessage() {
    }

    public abstract int lineNumber();

    public abstract String message();

    public abstract BMessageLevel messageLevel();

    public abstract String sourceId();
}
