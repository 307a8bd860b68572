/*
 * No-op event listener; override onEvent to receive a type string and an int code.
 */
package com.baidu.searchbox.lightbrowser;

public class LightBrowserEventListener {

    public LightBrowserEventListener() {
    }

    public void onEvent(String type, int code) {
    }
}
