/*
 * Packs plugin request arguments into a fixed eight-slot Object array and reads them back by
 * position. The order is id, name, description, auto-update, silent, force-update, priority and JS
 * callback. Every getter returns a default when the array is null or not exactly eight long: null
 * for objects, false for flags and 1 for priority.
 */
package com.baidu.searchbox.plugins;

import com.baidu.searchbox.plugins.utils.SearchBoxPluginJavascriptInterface;

public final class PluginArgsHelper {

    public static final Object[] pack(String id, String name, String desc, boolean isAutoUpdate,
            boolean isSilent, boolean isForceUpdate, int priority,
            SearchBoxPluginJavascriptInterface.JsInterface callback) {
        // The boolean and int arguments are autoboxed here, which the getters' Boolean and Integer
        // casts depend on. A slot holding any other type would throw ClassCastException.
        return new Object[]{id, name, desc, isAutoUpdate, isSilent, isForceUpdate, priority, callback};
    }

    public static String getId(Object data[]) {
        return (data != null && data.length == 8) ? (String) data[0] : null;
    }

    public static String getName(Object data[]) {
        return (data != null && data.length == 8) ? (String) data[1] : null;
    }

    public static String getDescription(Object data[]) {
        return (data != null && data.length == 8) ? (String) data[2] : null;
    }

    public static boolean isAutoUpdate(Object data[]) {
        return (data != null && data.length == 8) ? (Boolean) data[3] : false;
    }

    public static boolean isSilent(Object data[]) {
        return (data != null && data.length == 8) ? (Boolean) data[4] : false;
    }

    public static boolean isForce(Object data[]) {
        return (data != null && data.length == 8) ? (Boolean) data[5] : false;
    }

    public static int getPriority(Object data[]) {
        return (data != null && data.length == 8) ? (Integer) data[6] : 1;
    }

    public static SearchBoxPluginJavascriptInterface.JsInterface getJsInterface(Object data[]) {
        return (data != null && data.length == 8) ? (SearchBoxPluginJavascriptInterface.JsInterface) data[7] : null;
    }

    public static void setId(Object data[], String id) {
        // An array that is null or of any other length is left unchanged, with no error.
        if (data != null && data.length == 8)
            data[0] = id;
    }
}
