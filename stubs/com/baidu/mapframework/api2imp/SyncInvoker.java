package com.baidu.mapframework.api2imp;

import com.baidu.searchbox.plugin.api.HostInvokeCallback;
import com.baidu.searchbox.plugin.api.PluginInvoker;

/**
 * Stand-in for the map SDK's synchronous host call: runs a host manager method through the
 * plugin host's invokeHost and hands back its status and return value.
 */
public class SyncInvoker {

    /** Status code and return value of one host call. */
    public static class Result {
        public int statusCode = -1;
        public Object result;
    }

    public Result invoke(int managerId, String methodName, Class<?>[] paramTypes, Object[] args, String from) {
        final Result result = new Result();
        try {
            PluginInvoker.invokeHost(managerId, methodName, paramTypes, args, from, new HostInvokeCallback() {
                @Override
                public void onResult(int statusCode, Object value) {
                    result.statusCode = statusCode;
                    result.result = value;
                }
            });
        } catch (Exception e) {
            result.statusCode = -1;
        }
        return result;
    }
}
