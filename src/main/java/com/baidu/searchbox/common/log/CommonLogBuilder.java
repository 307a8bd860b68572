package com.baidu.searchbox.common.log;

import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.common.util.FileLogger;

/**
 * Records a call of a JavaScript interface: which interface, on which page (host and URL of
 * the owner), which method, and with what arguments. A record is built with the chained
 * setters (several names each, as the interfaces use them) and written with log(), send()
 * or submit(): to the platform log and the debug log file in a debug build.
 */
public class CommonLogBuilder {

    private static final boolean DEBUG = AppContextHolder.GLOBAL_DEBUG;
    private static final String TAG = "JsInterfaceLog";

    private final LogContext mLogContext;
    private String mMethod;
    private final StringBuilder mParams = new StringBuilder();

    /** Starts a record for a call made through the given interface. */
    public CommonLogBuilder(LogContext logContext) {
        mLogContext = logContext;
    }

    /** Sets the method (or action) that was called. */
    public CommonLogBuilder setMethod(String method) {
        mMethod = method;
        return this;
    }

    /** Same as {@link #setMethod(String)}. */
    public CommonLogBuilder setMethodName(String method) {
        return setMethod(method);
    }

    /** Same as {@link #setMethod(String)}. */
    public CommonLogBuilder methodName(String method) {
        return setMethod(method);
    }

    /** Same as {@link #setMethod(String)}. */
    public CommonLogBuilder setAction(String action) {
        return setMethod(action);
    }

    /** Same as {@link #setMethod(String)}. */
    public CommonLogBuilder action(String action) {
        return setMethod(action);
    }

    /** Same as {@link #setMethod(String)}. */
    public CommonLogBuilder setType(String type) {
        return setMethod(type);
    }

    /** Same as {@link #setMethod(String)}. */
    public CommonLogBuilder method(String method) {
        return setMethod(method);
    }

    /** Same as {@link #setMethod(String)}. */
    public CommonLogBuilder setEvent(String event) {
        return setMethod(event);
    }

    /** Adds a named argument. */
    public CommonLogBuilder addParam(String name, String value) {
        if (mParams.length() > 0) {
            mParams.append(", ");
        }
        mParams.append(name).append('=').append(value);
        return this;
    }

    /** Same as {@link #addParam(String, String)}. */
    public CommonLogBuilder param(String name, String value) {
        return addParam(name, value);
    }

    /** Adds the name of an argument whose value is not recorded. */
    public CommonLogBuilder addParamName(String name) {
        return rawParam(name);
    }

    /** Adds an unnamed argument. */
    public CommonLogBuilder rawParam(String value) {
        if (mParams.length() > 0) {
            mParams.append(", ");
        }
        mParams.append(value);
        return this;
    }

    /** Same as {@link #rawParam(String)}. */
    public CommonLogBuilder setContent(String value) {
        return rawParam(value);
    }

    /** Same as {@link #rawParam(String)}. */
    public CommonLogBuilder append(String value) {
        return rawParam(value);
    }

    /** Same as {@link #rawParam(String)}. */
    public CommonLogBuilder setParams(String value) {
        return rawParam(value);
    }

    /** Same as {@link #rawParam(String)}. */
    public CommonLogBuilder setArgument(String value) {
        return rawParam(value);
    }

    /** Same as {@link #rawParam(String)}. */
    public CommonLogBuilder setData(String value) {
        return rawParam(value);
    }

    /** Same as {@link #rawParam(String)}. */
    public CommonLogBuilder setValue(String value) {
        return rawParam(value);
    }

    /** The record as one line: interface@host(url).method(arguments). */
    public String build() {
        String name = mLogContext == null ? "" : mLogContext.getName();
        String host = mLogContext == null ? null : mLogContext.getHost();
        String url = mLogContext == null ? null : mLogContext.getUrl();
        return name + "@" + (TextUtils.isEmpty(host) ? "" : host) + "(" + (url == null ? "" : url) + ")."
                + (mMethod == null ? "" : mMethod) + "(" + mParams + ")";
    }

    /** Writes the record (in a debug build). */
    public void log() {
        if (DEBUG) {
            String record = build();
            Log.i(TAG, record);
            FileLogger.log(TAG, record);
        }
    }

    /** Same as {@link #log()}. */
    public void send() {
        log();
    }

    /** Same as {@link #log()}. */
    public void record() {
        log();
    }

    /** Same as {@link #log()}. */
    public void submit() {
        log();
    }

    /** Where a call was made: an interface's name and the page it serves. */
    public interface LogContext {
        /** The interface's name. */
        String getName();

        /** The host (the screen) that shows the page. */
        String getHost();

        /** The page's URL, or null. */
        String getUrl();
    }

    /** A screen that hosts pages with JavaScript interfaces; says which page it shows. */
    public abstract static class LogContextOwner {
        /** The screen's name. */
        public abstract String getHost();

        /** The page's URL, or null. */
        public abstract String getUrl();
    }

    /** The context of one interface, named, on the pages of an owner (which may be null). */
    public static class LogContextImpl implements LogContext {
        private final LogContextOwner mOwner;
        private final String mName;

        /** Binds the interface's name to its owner. */
        public LogContextImpl(LogContextOwner owner, String name) {
            mOwner = owner;
            mName = name;
        }

        @Override
        public String getName() {
            return mName;
        }

        @Override
        public String getHost() {
            return mOwner == null ? null : mOwner.getHost();
        }

        @Override
        public String getUrl() {
            return mOwner == null ? null : mOwner.getUrl();
        }
    }
}
