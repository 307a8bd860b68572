/*
 * Passes the outcome of an OkHttp token request straight to a SessionResponseHandler: on failure
 * the exception's message with a null throwable, on success the response body as a string. Both
 * calls run on OkHttp's callback thread without being posted.
 */
package com.baidu.sumeru.sso;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Token请求回调
 *
 */
class TokenCallback implements Callback {

    final TokenUrlListener handler;
    final BaiduAppSSO.SessionResponseHandler callback;
    
    TokenCallback(TokenUrlListener handler, BaiduAppSSO.SessionResponseHandler callback){
        this.handler = handler;
        this.callback = callback;
    }
    
    @Override
    public void onFailure(Call request, IOException e){
        callback.onFailure(null, e.getLocalizedMessage());
    }

    @Override
    public void onResponse(Call request, Response response)
            throws IOException {
        callback.onSuccess(response.body().string());
    }

}
