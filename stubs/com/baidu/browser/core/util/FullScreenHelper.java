/*
 * Stand-in for the browser kernel's core library (com.baidu.browser.core), an outside SDK that is
 * not rebuilt here.
 */
package com.baidu.browser.core.util;

import org.json.JSONException;
import org.json.JSONObject;

/** Full-screen settings that a page hands to the browser. */
public final class FullScreenHelper {

    private FullScreenHelper() {
    }

    /**
     * A page's display config, from JSON such as {"fullscreen":1,"disableRefresh":1}. Missing or
     * unreadable fields mean "no": not full screen, pull-to-refresh allowed.
     */
    public static class FullScreenState {

        private final boolean fullScreen;

        private final boolean refreshDisabled;

        FullScreenState(boolean fullScreen, boolean refreshDisabled) {
            this.fullScreen = fullScreen;
            this.refreshDisabled = refreshDisabled;
        }

        public static FullScreenState fromJson(String json) {
            try {
                JSONObject obj = new JSONObject(json);
                return new FullScreenState(readFlag(obj, "fullscreen"), readFlag(obj, "disableRefresh"));
            } catch (JSONException | NullPointerException e) {
                return new FullScreenState(false, false);
            }
        }

        /** Takes 1, "1" and true as on. */
        private static boolean readFlag(JSONObject obj, String key) {
            Object value = obj.opt(key);
            if (value instanceof Boolean) {
                return (Boolean) value;
            }
            return value != null && "1".equals(String.valueOf(value));
        }

        public boolean isFullScreen() {
            return fullScreen;
        }

        public boolean isRefreshDisabled() {
            return refreshDisabled;
        }
    }
}
