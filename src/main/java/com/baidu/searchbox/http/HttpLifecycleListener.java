/*
 * Request lifecycle hook with a single onStart; the nested no-op implementation is what
 * HttpManager installs by default.
 */
package com.baidu.searchbox.http;

public interface HttpLifecycleListener {
    void onStart();

    public class EmptyLifecycleListener implements HttpLifecycleListener {
        public EmptyLifecycleListener() {
        }

        public void onStart() {
        }
    }

}
