package com.baidu.searchbox.config;

import android.content.Context;

import com.baidu.searchbox.aps.invoker.callback.InvokerCallback;
import com.baidu.searchbox.plugin.api.PluginInvoker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Test support: records the calls that the app hands to a plugin through the plugin host's
 * invoker callback, as "package/method", in place of the plugins that are not installed here.
 */
public final class PluginCalls {

    private PluginCalls() {
    }

    /** Records every plugin call from now on; handled is what the host answers to each. */
    public static List<String> record(final boolean handled) throws Exception {
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        set(new InvokerCallback() {
            @Override
            public Object onInvokeHostInHost(int id, String name, Class<?>[] types, Object[] args, String from) {
                return null;
            }

            @Override
            public boolean onInvokePluginInHost(Context context, String pkg, String method, String from) {
                calls.add(pkg + "/" + method);
                return handled;
            }

            @Override
            public boolean supportMultiProcess() {
                return false;
            }
        });
        return calls;
    }

    /** Stops recording: the host has no invoker callback again. */
    public static void stop() throws Exception {
        set(null);
    }

    private static void set(InvokerCallback callback) throws Exception {
        Field field = PluginInvoker.class.getDeclaredField("sInvokerCallback");
        field.setAccessible(true);
        field.set(null, callback);
    }
}
