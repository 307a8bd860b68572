/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here.
 */
package com.baidu.browser.sailor.lightapp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.browser.sailor.BdSailor;
import com.baidu.browser.sailor.BdSailorWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to one call of a light-app page: the page names a success and an error function,
 * and the answer calls one of them with a JSON argument built from the fields, the result and the
 * parameter name set here. The answer goes to the page of the kernel's current web view when the
 * callback is made, or to the listener's page where one is set.
 */
public class BdLightappKernelJsCallback {

    private final String mSuccessFn;

    private final String mErrorFn;

    private BdLightappClient mListener;

    private final BdSailorWebView mPage = BdSailor.getInstance().getCurSailorWebView();

    private String mParam;

    private boolean mResult;

    private Integer mResultCode;

    private final JSONObject mFields = new JSONObject();

    public BdLightappKernelJsCallback(String successFn, String errorFn) {
        mSuccessFn = successFn;
        mErrorFn = errorFn;
    }

    /** The client whose page gets the answer. */
    public void setCallbackListener(BdLightappClient listener) {
        mListener = listener;
    }

    /** The field under which {@link #addField(String)} puts its content. */
    public void setParam(String param) {
        mParam = param;
    }

    public void setResult(boolean success) {
        mResult = success;
        mResultCode = null;
    }

    /** An error code as the answer: the error function gets {"errCode":code}. */
    public void setResult(int code) {
        mResult = false;
        mResultCode = code;
    }

    public void addField(String key, String value) {
        putValue(key, value);
    }

    /** Adds content under the parameter name, or merges it in when it is a JSON object and no name is set. */
    public void addField(String content) {
        if (!TextUtils.isEmpty(mParam)) {
            putValue(mParam, content);
            return;
        }
        try {
            JSONObject obj = new JSONObject(content);
            for (java.util.Iterator<String> it = obj.keys(); it.hasNext(); ) {
                String key = it.next();
                mFields.put(key, obj.get(key));
            }
        } catch (JSONException e) {
            putValue("result", content);
        }
    }

    private void putValue(String key, String value) {
        try {
            Object parsed = value;
            if (value != null && value.trim().startsWith("{")) {
                try {
                    parsed = new JSONObject(value);
                } catch (JSONException e) {
                    parsed = value;
                }
            }
            mFields.put(key, parsed == null ? JSONObject.NULL : parsed);
        } catch (JSONException e) {
            // a null key: nothing to add
        }
    }

    /** Calls the success or the error function with the fields, or the error code when one is set. */
    public void notifyResult() {
        if (mResultCode != null) {
            JSONObject err = new JSONObject();
            try {
                err.put("errCode", mResultCode.intValue());
            } catch (JSONException e) {
                // not reached: the key is a constant
            }
            notifyCallback(mErrorFn, err.toString());
        } else {
            notifyCallback(mResult ? mSuccessFn : mErrorFn, mFields.toString());
        }
    }

    /** Answers with one field: the success function gets {key:value}, the error function too. */
    public void sendCallBack(String key, String value, boolean success) {
        addField(key, value);
        notifyCallback(success ? mSuccessFn : mErrorFn, mFields.toString());
    }

    public void sendSuccCallBack() {
        notifyCallback(mSuccessFn, "");
    }

    public void sendFailCallBack(String message) {
        notifyCallback(mErrorFn, JSONObject.quote(message == null ? "" : message));
    }

    /** Answers with a return code: 0 calls the success function, any other the error function. */
    public void sendCallBackWithRetCode(int retCode) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("retCode", retCode);
        } catch (JSONException e) {
            // not reached: the key is a constant
        }
        notifyCallback(retCode == 0 ? mSuccessFn : mErrorFn, obj.toString());
    }

    /**
     * Calls the named page function with the argument as given, through the listener where one is
     * set, else in the page on the main thread; no function or page, no call.
     */
    public void notifyCallback(String function, String argument) {
        if (TextUtils.isEmpty(function)) {
            return;
        }
        final String script = function + "(" + (argument == null ? "" : argument) + ")";
        if (mListener != null) {
            mListener.executeJs(script);
        } else if (mPage != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!mPage.isDestroyed()) {
                        mPage.loadUrl("javascript:" + script);
                    }
                }
            });
        }
    }
}
