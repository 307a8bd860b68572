/*
 * Lets a plugin call a method on a host object chosen by a numeric manager id. onInvokeHostInHost
 * resolves the id to a class and, for some ids, to a singleton instance. It looks up the declared
 * method by name and parameter types and asks PluginAccessRegistry whether that method carries the
 * access annotation. Only then does it invoke the method by reflection. The other methods start
 * the reader plugin, record a statistics parameter taken from a plugin URL, and pack URL invoke
 * options with fixed defaults.
 */
package com.baidu.searchbox.plugins.aps.callback;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.app.account.plugin.AccountPluginManager;
import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.aps.invoker.callback.InvokerCallback;
import com.baidu.searchbox.discovery.novel.NovelPluginManager;
import com.baidu.searchbox.discovery.picture.utils.PictureBrowserInvoker;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.baidu.searchbox.lib.LocationManager;
import com.baidu.searchbox.plugin.api.CambrianPluginManager;
import com.baidu.searchbox.plugin.api.IMPluginManager;
import com.baidu.searchbox.plugin.api.LightAppPluginManager;
import com.baidu.searchbox.plugin.api.PayPluginManager;
import com.baidu.searchbox.plugin.api.PluginInvokeException;
import com.baidu.searchbox.plugin.api.SharePluginManager;
import com.baidu.searchbox.plugins.PluginArgsHelper;
import com.baidu.searchbox.plugins.ReaderPluginInvoker;
import com.baidu.searchbox.plugins.annotation.PluginAccessRegistry;
import com.baidu.searchbox.statistics.StatisticsManager;
import com.baidu.searchbox.util.Utility;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class InvokerCallbackImpl extends InvokerCallback implements NoProGuard {
    @Override
    public Object onInvokeHostInHost(int PluginId, String methodName, Class<?>[] paramTypes, Object[] args, String appId) throws PluginInvokeException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> clz;
        Method mMethod;
        Object instance = null;
        // Ids 1, 2, 3 and 12 bind a singleton created from the application context as the
        // receiver. The other listed ids leave instance null, so only static methods work for
        // them; Method.invoke with a null receiver throws NullPointerException for an instance
        // method. Any unlisted id, such as 5 or 9, throws PluginInvokeException.
        switch (PluginId) {
            case 1:
                clz = SearchBoxDownloadManager.class;
                instance = SearchBoxDownloadManager.getInstance(SearchBoxApp.getAppContext());
                // getDeclaredMethod throws NoSuchMethodException when the class itself declares no
                // method with exactly these parameter types, so such calls fail before the access
                // check.
                mMethod = SearchBoxDownloadManager.class.getDeclaredMethod(methodName, paramTypes);
                break;
            case 2:
                clz = AccountPluginManager.class;
                instance = AccountPluginManager.getInstance(SearchBoxApp.getAppContext());
                mMethod = AccountPluginManager.class.getDeclaredMethod(methodName, paramTypes);
                break;
            case 3:
                clz = LocationManager.class;
                instance = LocationManager.getInstance(SearchBoxApp.getAppContext());
                mMethod = LocationManager.class.getDeclaredMethod(methodName, paramTypes);
                break;
            case 4:
                clz = SharePluginManager.class;
                mMethod = SharePluginManager.class.getDeclaredMethod(methodName, paramTypes);
                break;
            case 6:
                clz = Utility.class;
                mMethod = Utility.class.getDeclaredMethod(methodName, paramTypes);
                break;
            case 7:
                clz = PictureBrowserInvoker.class;
                mMethod = PictureBrowserInvoker.class.getDeclaredMethod(methodName, paramTypes);
                break;
            case 8:
                clz = PayPluginManager.class;
                mMethod = PayPluginManager.class.getDeclaredMethod(methodName, paramTypes);
                break;
            case 10:
                clz = LightAppPluginManager.class;
                mMethod = LightAppPluginManager.class.getDeclaredMethod(methodName, paramTypes);
                break;
            case 11:
                clz = IMPluginManager.class;
                mMethod = IMPluginManager.class.getDeclaredMethod(methodName, paramTypes);
                break;
            case 12:
                clz = NovelPluginManager.class;
                instance = NovelPluginManager.getInstance(SearchBoxApp.getAppContext());
                mMethod = NovelPluginManager.class.getDeclaredMethod(methodName, paramTypes);
                break;
            case 13:
                clz = CambrianPluginManager.class;
                mMethod = CambrianPluginManager.class.getDeclaredMethod(methodName, paramTypes);
                break;
            default:
                throw new PluginInvokeException("Unknown managerID: " + PluginId);
        }
        // The access check runs after the lookup and before invocation, so a method that exists
        // but has no matching annotation is rejected here.
        if (!(clz == null || PluginAccessRegistry.getInstance().isAccessible(clz, methodName, paramTypes))) {
            // The message lists the non-null parameter types, joined by a comma and a space. For
            // example, {String.class, int.class} gives "Not accessable method:
            // foo(java.lang.String, int)".
            StringBuilder paramClzStr = new StringBuilder();
            if (paramTypes != null) {
                for (Class<?> type : paramTypes) {
                    if (type != null) {
                        if (paramClzStr.length() > 0) {
                            paramClzStr.append(", ");
                        }
                        paramClzStr.append(type.getName());
                    }
                }
            }
            throw new PluginInvokeException("Not accessable method: " + methodName + "(" + paramClzStr.toString() + ")");
        } else if (mMethod == null) {
            throw new PluginInvokeException("method: " + mMethod);
        } else {
            // An exception thrown by the target method reaches the plugin wrapped in an
            // InvocationTargetException.
            return mMethod.invoke(instance, args);
        }
    }

    @Override
    public boolean supportMultiProcess() {
        return true;
    }

    @Override
    public boolean onInvokePluginInHost(Context context, String pm, String action, String params) {
        // Delegates entirely to ReaderPluginInvoker and returns its result.
        return ReaderPluginInvoker.startReader(context, pm, action, params);
    }

    @Override
    public void onUrlInvokePluginBefore(String pm, String url) {
        // Nothing is recorded when the URL is empty or no "from" value can be extracted from it.
        // Otherwise that value is passed to StatisticsManager under the key vmgdb.
        if (!TextUtils.isEmpty(url)) {
            String from = StatisticsManager.getInstance().extractFrom(url);
            if (!TextUtils.isEmpty(from)) {
                Map<String, String> parameter = new HashMap();
                parameter.put("vmgdb", from);
                StatisticsManager.getInstance().putParams(parameter);
            }
        }
    }

    @Override
    public Object[] parseUrlInvokePluginOptionInHost(String pm, String url) {
        // The URL is the only value taken from the caller; pm is not used and every other option
        // is fixed.
        return PluginArgsHelper.pack(url, null, null, false, false, false, 2, null);
    }
}
