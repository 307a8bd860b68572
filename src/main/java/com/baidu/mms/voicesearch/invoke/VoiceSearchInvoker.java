/*
 * Forwards a named call by reflection to the static methods of VoiceSearchInvokerImpl, which is
 * loaded by class name at run time. invoke first rejects names outside a fixed allow list and
 * parameter arrays that don't match. It then appends an optional callback as the last parameter,
 * looks up the declared method with the final type list and calls it with no receiver. Any lookup
 * or invocation failure is printed and swallowed, so the caller never sees an error.
 */
package com.baidu.mms.voicesearch.invoke;

import android.text.TextUtils;

import com.baidu.voicesearch.middleware.utils.AppLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public class VoiceSearchInvoker {

    private static final String TAG = "VoiceSearchInvoker";

    /**
     * Only the three names listed here may be called, and matching is exact and case-sensitive.
     */
    private static boolean checkMethod(String methodName) {
        boolean res = false;
        String[] allowMethodNames = { "voiceSearchFromThird", "registerMediaButtonReceiver",
                "unRegisterMediaButtonReceiver" };
        for (String allowMethodName : allowMethodNames) {
            if (allowMethodName.equals(methodName)) {
                res = true;
                break;
            }
        }
        return res;
    }

    public static void invoke(String methodName, Class<?>[] paramTypes, Object[] params,
            IVoiceSearchInvokerCallback callback) {
        AppLogger.v(TAG, "invoke methodName = " + methodName);

        // Both arrays must be null together or have equal lengths; otherwise the call is dropped
        // silently.
        if (TextUtils.isEmpty(methodName) || !checkMethod(methodName) || (paramTypes == null && params != null)
                || (paramTypes != null && params == null)
                || (paramTypes != null && params != null && paramTypes.length != params.length)) {
            return;
        }

        Class[] paramTypesCall = paramTypes;
        Object[] paramsCall = params;

        // The callback type is appended, so lookup needs a matching trailing parameter: with
        // callback cb, ("voiceSearchFromThird", {String.class}, {"q"}) resolves
        // voiceSearchFromThird(String, IVoiceSearchInvokerCallback). Without a callback nothing is
        // appended, so registerMediaButtonReceiver(AudioManager) matches. Arrays.copyOf builds new
        // arrays, leaving the caller's arrays untouched.
        if (callback != null) {
            if (paramTypesCall == null) {
                paramTypesCall = new Class[1];
            } else {
                paramTypesCall = Arrays.copyOf(paramTypesCall, paramTypesCall.length + 1);
            }
            paramTypesCall[paramTypesCall.length - 1] = IVoiceSearchInvokerCallback.class;

            if (paramsCall == null) {
                paramsCall = new Object[1];
            } else {
                paramsCall = Arrays.copyOf(paramsCall, paramsCall.length + 1);
            }
            paramsCall[paramsCall.length - 1] = callback;
        }

        try {
            Class clazz = Class.forName("com.baidu.mms.voicesearch.invoke.VoiceSearchInvokerImpl");
            Method m = clazz.getDeclaredMethod(methodName, paramTypesCall);
            m.invoke(null, paramsCall);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
