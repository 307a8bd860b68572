/*
 * Answers plugin queries sent as JSON text: the method isNativeLibsReady gets the reply
 * {"param":true}, and every other method, getLibsPath included, gets an empty string, as does
 * input that fails to parse.
 */
package com.baidu.searchbox.video.plugin.listener;

import android.content.Context;

import com.baidu.searchbox.plugin.api.InvokeListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询内核动态库是否加载完毕的回调
 */
public class NativeLibsListener implements InvokeListener {

    public NativeLibsListener(Context context) {
        // The listener keeps the application context rather than the caller's context.
        this.mContext = context.getApplicationContext();
    }

    Context mContext;

    @Override
    public String onExecute(String param) {
        try {
            JSONObject obj = new JSONObject(param);
            String method = obj.optString("method");
            if ("isNativeLibsReady".equals(method)) {
                JSONObject result = new JSONObject();
                result.putOpt("param", true);
                return result.toString();

            } else if ("getLibsPath".equals(method)) {
                // 不做处理
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

}
