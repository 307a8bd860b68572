/*
 * Offers the same search-activity and suggestion getters as DirectSearchableInfo, but reads each
 * value by method name through reflection on the wrapped object, so no compile-time type is
 * assumed. Each getter calls invokeMethod and casts what it returns.
 */
package com.baidu.searchbox.search.compat;

import android.content.ComponentName;

import java.lang.reflect.Method;

public class ReflectiveSearchableInfo extends SearchableInfoCompat {
    private final Object searchableInfo;

    public ReflectiveSearchableInfo(Object obj) {
        this.searchableInfo = obj;
    }

    @Override
    public ComponentName getSearchActivity() {
        return (ComponentName) invokeMethod("getSearchActivity");
    }

    @Override
    public String getSuggestPackage() {
        return (String) invokeMethod("getSuggestPackage");
    }

    @Override
    public String getSuggestAuthority() {
        return (String) invokeMethod("getSuggestAuthority");
    }

    @Override
    public String getSuggestPath() {
        return (String) invokeMethod("getSuggestPath");
    }

    @Override
    public String getSuggestSelection() {
        return (String) invokeMethod("getSuggestSelection");
    }

    @Override
    public String getSuggestIntentAction() {
        return (String) invokeMethod("getSuggestIntentAction");
    }

    @Override
    public String getSuggestIntentData() {
        return (String) invokeMethod("getSuggestIntentData");
    }

    /**
     * Looks up a public no-argument method with this name on the wrapped object's runtime class
     * and invokes it. Any thrown Exception, such as a missing method, is printed and yields null,
     * which the getters pass on to their callers.
     */
    public Object invokeMethod(String methodName) {
        Object ret = null;
        Class<?> cls = this.searchableInfo.getClass();
        try {
            Method method = cls.getMethod(methodName);
            ret = method.invoke(this.searchableInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
