/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here.
 */
package com.baidu.browser.sailor.platform.eventcenter;

/** Gets the kernel events that it subscribed to. */
public interface BdSailorEventListener {

    void onSailorEventReceived(int eventType, BdSailorEventArgs<?> args);
}
