/*
 * Callback that receives an integer code with an arbitrary payload object.
 */
package com.baidu.searchbox.lightbrowser;

public interface EventCallback {
    void onEventData(int i, Object object);
}
