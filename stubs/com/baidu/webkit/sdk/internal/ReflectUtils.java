/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk.internal;

import java.lang.reflect.Method;

/** Reflection helpers that never throw; the last failure is kept for error reports. */
public final class ReflectUtils {
    private static String sLastError = "";

    private ReflectUtils() {
    }

    private static synchronized void fail(Throwable t) {
        sLastError = String.valueOf(t);
    }

    public static synchronized String getReflectErrorDetailAndReset() {
        String detail = sLastError;
        sLastError = "";
        return detail;
    }

    /** Calls a (possibly non-public) method and ignores its result. */
    public static void invoke(Class<?> clazz, Object receiver, String name, Class<?>[] types,
            Object[] args) {
        invokeDeclaredWithResult(clazz, receiver, name, types, args, null);
    }

    /** Calls a declared method; gives defValue when it is missing or fails. */
    @SuppressWarnings("unchecked")
    public static <T> T invokeDeclaredWithResult(Class<?> clazz, Object receiver, String name,
            Class<?>[] types, Object[] args, T defValue) {
        if (clazz == null) {
            return defValue;
        }
        try {
            Method m = clazz.getDeclaredMethod(name, types == null ? new Class<?>[0] : types);
            m.setAccessible(true);
            Object r = m.invoke(receiver, args == null ? new Object[0] : args);
            return r == null ? defValue : (T) r;
        } catch (Throwable t) {
            fail(t);
            return defValue;
        }
    }

    public static <T> T invokeStaticWithResult(Class<?> clazz, String name, Class<?>[] types,
            Object[] args, T defValue) {
        return invokeDeclaredWithResult(clazz, null, name, types, args, defValue);
    }
}
