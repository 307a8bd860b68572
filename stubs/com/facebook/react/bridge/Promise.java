package com.facebook.react.bridge;

/*
 * Stand-in for the React Native engine (com.facebook.react), which is not rebuilt here: a plain
 * replacement with only the members the app calls, so that the app's own code can run.
 */
/** Result callback of an asynchronous JS-callable method. */
public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);

    void reject(Throwable e);
}
