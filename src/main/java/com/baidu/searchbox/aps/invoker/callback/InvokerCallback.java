package com.baidu.searchbox.aps.invoker.callback;

import android.content.Context;

import com.baidu.searchbox.plugin.api.PluginInvokeException;

import java.lang.reflect.InvocationTargetException;

public abstract class InvokerCallback {

    /**
     * AndroidManifest配置中{@link InvokerCallback}对象的meta-data名字
     */
    public static final String META_DATA_NAME = "aps.plugin.callback.invoker";

    /**
     * 在宿主中处理插件对宿主方法的调用。
     *
     * @param methodId 宿主中定义的调用方法ID
     * @param methodName 宿主中定义的调用方法名
     * @param parameterTypes 调用方法的参数类型
     * @param parameters 调用方法的参数
     * @param from 调用来源
     * @return 调用方法的返回值
     */
    public abstract Object onInvokeHostInHost(int methodId, String methodName, Class<?>[] parameterTypes, Object[] parameters, String from) throws PluginInvokeException, IllegalAccessException, NoSuchMethodException, InvocationTargetException;

    /**
     * 在宿主中处理插件方法调用。
     *
     * @param context 上下文
     * @param packageName 插件包名
     * @param methodName 方法名
     * @param from 调用来源
     *
     * @return 是否当前方法处理完成
     */
    public boolean onInvokePluginInHost(Context context, String packageName, String methodName, String from) {
        return false;
    }

    /**
     * 在 url 调用插件之前调用
     *
     * @param uri the parsed uri string
     * @param from caller's invoke path
     */
    public void onUrlInvokePluginBefore(String uri, String from) {
    }

    /**
     * 在 url 调用中解析插件调用的参数
     *
     * @param url    插件的url
     * @param from   来源
     *
     * @return 解析好的参数
     */
    public Object[] parseUrlInvokePluginOptionInHost(String url, String from) {
        return null;
    }

    /**
     * @return 是否支持多进程
     */
    public abstract boolean supportMultiProcess();
}
