/*
 * Bridges an OkHttp call to a LoginInfoHandler. A transport failure passes on only the exception's
 * message. A response body is parsed as a JSON object and handed on as success.
 */
package com.baidu.sumeru.sso;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 此类中封装百度自动登陆回调
 *
 */
class AutoLoginCallback implements Callback {

    final BaiduAutoLogin autoLogin;
    final BaiduAutoLogin.LoginInfoHandler handler;
    
    AutoLoginCallback(BaiduAutoLogin autoLogin, BaiduAutoLogin.LoginInfoHandler handler) {
        this.autoLogin = autoLogin;
        this.handler = handler;
    }
    
    @Override
    public void onFailure(Call request, IOException e){
        handler.onFailure(null, e.getLocalizedMessage());
    }

    @Override
    public void onResponse(Call request, Response response){
        try {
            // Anything that goes wrong while reading or parsing the body, such as a body that is
            // not a JSON object, lands in the catch and becomes a fixed failure message instead.
            JSONObject json = new JSONObject(response.body().string());
            handler.onSuccess(json);
        } catch (Exception e) {
            handler.onFailure(null, "requet error");
        }
    }
}
